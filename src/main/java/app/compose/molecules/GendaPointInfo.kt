package app.compose.molecules

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography
import app.button.AppTypography2
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.StringResIds

fun statusStringRes(isEnabled: Boolean): Int =
    if (isEnabled) StringResIds.point_status_enabled else StringResIds.point_status_disabled

// com.calvotor.segacatcher.compose.molecules.GendaPointInfo (GendaPointInfo.kt:48)
@Composable
fun GendaPointInfo(
    point: Int,
    visible: Boolean,
    isEnabled: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, AppColors.border, RoundedCornerShape(4.dp))
                .padding(12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            val showPoints = isEnabled && visible
            if (isEnabled && !visible) {
                Text(
                    text = stringResource(StringResIds.point_notice),
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                    color = AppTypography.textSecondary,
                    textAlign = TextAlign.Center,
                    style = AppTypography2.notice,
                )
            }
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                GendaPointLogo(Modifier.width(Dimens.cardWidth).height(Dimens.cardSpacing), if (visible) 1.0f else 0.5f)
                val pointText = if (showPoints) {
                    point.toString() + " " + stringResource(StringResIds.point_unit)
                } else {
                    "- " + stringResource(StringResIds.point_unit)
                }
                Text(
                    text = pointText,
                    color = if (showPoints) AppTypography.primary else AppTypography.secondary,
                    style = AppTypography2.point,
                )
            }
        }
        Row(
            modifier = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier,
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(statusStringRes(isEnabled)),
                color = AppTypography.link,
                style = AppTypography2.notice,
            )
            Icon(
                painter = painterResource(Drawables.status_icon),
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = AppTypography.link,
            )
        }
    }
}
