/*
 * Shows a rate block for a user without points: a title line, then a row with a fixed placeholder
 * value on the left and a tappable link text on the right. All text comes from string resources,
 * and the value gets "-" and 0 as its format arguments. The composable holds no state of its own;
 * a tap on the link only calls the lambda the caller passes in.
 */
package app.compose.molecules

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.button.AppTypography
import app.button.AppTypography2
import com.calvotor.segacatcher.StringResIds

@Composable
fun NonGendaUserRateInfo(
    onClickWhatIsGendaPoint: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes on this outer column, and it always fills the width; the inner
    // row uses a fresh Modifier, so it is not affected by the caller.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        val h1Text = stringResource(id = StringResIds.rateInfoTitle)
        Text(
            text = h1Text,
            style = AppTypography2.body,
            color = AppTypography.primary
        )
        // SpaceBetween puts the value at the start edge and the link at the end edge, and Bottom
        // lines up the bottoms of the large bold value and the smaller link text.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            // ポイント未取得のため "-" と 0 を表示
            val pointText = stringResource(id = StringResIds.rateInfoValue, "-", 0)
            Text(
                text = pointText,
                style = AppTypography2.title.copy(fontWeight = FontWeight.Bold),
                color = AppTypography.secondary,
            )
            val gendaPointText = stringResource(id = StringResIds.whatIsGendaPoint)
            // Setting indication to null means a tap shows no ripple. The remembered interaction
            // source keeps the same instance across recompositions.
            Text(
                text = gendaPointText,
                style = AppTypography2.body,
                color = AppTypography.link,
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClickWhatIsGendaPoint
                    )
            )
        }
    }
}
