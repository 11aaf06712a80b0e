package app.compose.molecules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.button.AppTypography
import com.calvotor.segacatcher.StringResIds

/**
 * GENDA ポイントを「利用する／利用しない」の選択。
 * 利用するはポイントを使える（[showUsePoint]）ときだけ出し、ポイントがなければ選べない。
 */
@Composable
fun pointUsage(
    usePoint: Boolean,
    onUsePointChange: (Boolean) -> Unit,
    showUsePoint: Boolean,
    modifier: Modifier = Modifier,
    hasPoints: Boolean = true,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PointUsageOption(StringResIds.point_status_disabled, !usePoint, true) { onUsePointChange(false) }
        if (showUsePoint) {
            PointUsageOption(StringResIds.point_status_enabled, usePoint, hasPoints) { onUsePointChange(true) }
        }
    }
}

@Composable
private fun PointUsageOption(label: Int, selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.selectable(selected = selected, enabled = enabled, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = null, enabled = enabled)
        Text(text = stringResource(label), style = AppTypography.body)
    }
}
