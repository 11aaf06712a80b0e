/*
 * Draws a 45dp bar with a left arrow, a centre block showing daiName and playTypeName, an optional
 * assist gauge, and a right arrow. The single clickable flag controls both arrows together. When
 * it is true, each arrow box calls its own callback and the icon keeps its own colours. When it is
 * false, neither box takes clicks and both icons are tinted. The centre block decides alignment
 * and whether to show the gauge from assistGaugeState.
 */
package app.compose.molecules

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.button.AppBackgroundColors
import app.button.AppColors
import app.button.AppTypography2
import app.button.ColorUtils.withAlpha
import com.calvotor.segacatcher.R
import com.calvotor.segacatcher.domain.model.AssistGaugeState
import compose.atoms.AssistGauge

@Composable
fun MachineSwitcher(
    daiName: String,
    playTypeName: String,
    assistGaugeState: AssistGaugeState,
    clickable: Boolean,
    onClickLeft: () -> Unit,
    onClickRight: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(45.dp)
            .background(color = AppBackgroundColors.switcher),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Left tap target, 64dp wide and as tall as the bar. The clickable modifier is added only
        // when clickable is true, so in the other case taps never reach onClickLeft.
        Box(
            modifier = when {
                clickable -> Modifier
                    .fillMaxHeight()
                    .width(64.dp)
                    .clickable(onClick = onClickLeft)
                else -> Modifier
                    .fillMaxHeight()
                    .width(64.dp)
            },
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.back),
                contentDescription = "MachineSwitcher_Left",
                colorFilter = when {
                    clickable -> null
                    else -> ColorFilter.tint(withAlpha(AppColors.switcherContent, 119))
                },
            )
        }
        // weight(1f) makes this row fill the space between the two 64dp arrow boxes. Its children
        // are spaced 24dp apart and centred as a group.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = if (assistGaugeState.isEnabled) Alignment.End else Alignment.CenterHorizontally,
            ) {
                Text(
                    text = daiName,
                    color = AppColors.switcherContent,
                    style = AppTypography2.switcherLabel.copy(fontSize = 12.sp, fontWeight = FontWeight.Bold),
                )
                Text(
                    text = playTypeName,
                    color = AppColors.switcherContent,
                    style = AppTypography2.switcherLabel.copy(fontSize = 12.sp),
                )
            }
            // The gauge appears only for the Enabled subtype. The column and the gauge both use
            // weight(1f), so they split the row's width equally after the 24dp gap.
            if (assistGaugeState is AssistGaugeState.Enabled) {
                AssistGauge(
                    assistGaugeState = assistGaugeState,
                    modifier = Modifier.weight(1f),
                )
            }
        }
        // Mirrors the left box, with onClickRight and the next drawable under the same clickable
        // rule.
        Box(
            modifier = when {
                clickable -> Modifier
                    .fillMaxHeight()
                    .width(64.dp)
                    .clickable(onClick = onClickRight)
                else -> Modifier
                    .fillMaxHeight()
                    .width(64.dp)
            },
            contentAlignment = Alignment.Center,
        ) {
            // Uses the same tint rule as the left icon, so both arrows always look enabled or not
            // enabled together.
            Image(
                painter = painterResource(R.drawable.next),
                contentDescription = "MachineSwitcher_Right",
                colorFilter = when {
                    clickable -> null
                    else -> ColorFilter.tint(withAlpha(AppColors.switcherContent, 119))
                },
            )
        }
    }
}
