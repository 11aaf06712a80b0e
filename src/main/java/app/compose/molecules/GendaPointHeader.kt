package app.compose.molecules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.button.AppTypography
import app.button.AppTypography2
import com.calvotor.segacatcher.StringResIds

// com.calvotor.segacatcher.compose.molecules.GendaPointHeader (GendaPointHeader.kt:35)
@Composable
fun GendaPointHeader(
    point: Int,
    visible: Boolean,
    isEnabled: Boolean,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        GendaPointLogo(Modifier.width(Dimens.cardWidth).height(Dimens.cardSpacing), if (highlighted) 0.5f else 1.0f)
        val text = if (isEnabled && visible) {
            stringResource(StringResIds.point_amount, point)
        } else {
            stringResource(StringResIds.point_amount_placeholder, 0).replace("0", "-")
        }
        Text(
            text = text,
            color = if (isEnabled) AppTypography.primary else AppTypography.secondary,
            style = AppTypography2.point,
        )
    }
}
