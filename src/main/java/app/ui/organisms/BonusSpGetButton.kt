/*
 * Draws a tappable card offering bonus SP. An outlined rounded box wraps a row holding a coin
 * image, a title and description column, and an accent-coloured rounded pill at the far end.
 * Tapping anywhere on the card calls onClick. Text comes from string resources and colours from
 * the app palette.
 */
package app.ui.organisms

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.StringResIds
import compose.atoms.RoundedBox
import app.button.AppColors
import app.button.AppTypography
import app.button.SurfaceColors

@Composable
fun BonusSpGetButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The title style is built here, and the description reuses the caption typography recoloured
    // to the same primary colour, so both lines match.
    val textStyle = TextStyle(
        color = AppColors.primary,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
    )
    // clickable is chained onto the caller's modifier, so the whole outer box, inner padding
    // included, is the tap target; with the default onClick a tap does nothing.
    RoundedBox(
        modifier = modifier.clickable { onClick() },
        borderColor = AppColors.primary,
        backgroundColor = SurfaceColors.card,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 13.dp, top = 12.dp, end = 17.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(Drawables.spCoin),
                contentDescription = "SP Coin",
            )
            // weight(1f) gives the text column all the width left after the image, the pill and
            // the two 8dp gaps, which keeps the pill pinned to the end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(StringResIds.bonusSpGetTitle),
                    style = textStyle,
                )
                Text(
                    text = stringResource(StringResIds.bonusSpGetDescription),
                    style = AppTypography.caption.copy(color = AppColors.primary),
                )
            }
            RoundedBox(
                shape = RoundedCornerShape(16.dp),
                borderColor = Color.Transparent,
                backgroundColor = AppColors.accent,
                content = BonusSpGetButtonSingletons.contentLambda,
            )
        }
    }
}
