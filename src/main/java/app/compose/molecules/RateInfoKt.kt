/*
 * Shows the point return rate in a full-width column that is in exactly one of three states,
 * checked in order: if showRateHelp is true it shows a small spinner with a loading message and a
 * help link; otherwise, if showReload is true, it shows a reload message with a reload icon;
 * otherwise it shows the rate values from rateInfo. Because showRateHelp is tested first, it wins
 * when both flags are true, and rateInfo is read only in the third state. Taps are never handled
 * here; they go to onClickRateHelp or onClickReload, which the caller supplies.
 */
package app.compose.molecules

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.button.AppTypography
import app.button.AppTypography2
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.StringResIds
import app.model.GendaPointSimulateV2 as PointSimulateV2

@Composable
fun RateInfo(
    rateInfo: PointSimulateV2,
    showRateHelp: Boolean,
    showReload: Boolean,
    onClickRateHelp: () -> Unit,
    onClickReload: () -> Unit,
    modifier: Modifier = Modifier
) {

    // The caller's modifier is applied first and fillMaxWidth after it, so the column takes the
    // full width given to it; its rows are spaced 4dp apart and start-aligned.
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // This flag selects the loading layout, not a help-only layout: the spinner and loading
        // text go on the left and the help link is pushed to the right by SpaceBetween.
        if (showRateHelp){
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ){
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A 12dp spinner with a 2dp stroke keeps roughly the height of the caption
                    // text next to it.
                    CircularProgressIndicator(
                        modifier = Modifier.size(12.dp),
                        color = AppTypography.primary,
                        strokeWidth = 2.dp
                    )
                    Text(
                        text = stringResource(StringResIds.rate_loading),
                        color = AppTypography.primary,
                        style = AppTypography2.caption,
                    )
                }
                // indication = null removes the press ripple, so the text reacts to taps with no
                // visual feedback; the remembered interaction source keeps one instance across
                // recompositions.
                Text(
                    text = stringResource(StringResIds.rate_help),
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClickRateHelp
                    ),
                    color = AppTypography.primary,
                    style = AppTypography2.caption,
                )
            }
        }else if (showReload){
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ){
                // weight(1f) gives the message all width the icon does not use, so long text wraps
                // instead of pushing the 20dp reload icon out of the row.
                Text(
                    text = stringResource(StringResIds.rate_reload_message),
                    modifier = Modifier.weight(1f),
                    color = AppTypography.subText,
                    style = AppTypography2.caption,
                )
                // The icon carries the click itself, so only its 20dp area triggers onClickReload;
                // contentDescription is null, so accessibility services get no label for it.
                Icon(
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onClickReload,
                        ),
                    painter = painterResource(Drawables.ic_reload),
                    contentDescription = null,
                    tint = AppTypography.primary
                )
            }
        }else{
            // The change line appears only when the two rates differ; for example current 10 and
            // future 12 show it with arguments 10 and 12, while equal rates hide it and leave only
            // the row below.
            if (rateInfo.currentReturnRate != rateInfo.futureReturnRate){
                Text(
                    text = stringResource(StringResIds.rate_change_format, rateInfo.currentReturnRate, rateInfo.futureReturnRate),
                    color = AppTypography.subText,
                    style = AppTypography2.caption,
                )
            }
            // Bottom alignment lines up the bold body text and the smaller help caption along
            // their lower edges.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                // The main line uses the future values only, the rate first and then the awarded
                // points, in the order the format string expects them.
                Text(
                    text = stringResource(StringResIds.rate_format, rateInfo.futureReturnRate, rateInfo.futureAwardedPoints),
                    color = AppTypography.mainText,
                    style = AppTypography2.body.copy(fontWeight = FontWeight.Bold)
                )
                Text(
                    text = stringResource(StringResIds.rate_help),
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClickRateHelp
                    ),
                    color = AppTypography.primary,
                    style = AppTypography2.caption,
                )
            }
        }
    }
}
