/*
 * Renders a booth status card. It maps the booth status to a localized status line and fills in a
 * reservation number or count where that line needs one. While input or acceptance is in progress,
 * the line is shown beside a countdown. Below it, a row gives the waiting and watcher counts from
 * the same reserve status, each with its own icon. All values come in as parameters, so the card
 * keeps no state and simply redraws when the caller passes new ones.
 */
package app.ui.organisms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography
import app.button.AppTypography2
import app.model.BoothStatus
import app.webview.ReserveStatus
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.StringResIds
import compose.atoms.RoundedBox
import compose.atoms.Timer
import unnamed.IconLabel

@Composable
fun HumanCountInfo(
    boothStatus: BoothStatus,
    timerSeconds: Int,
    reserveStatus: ReserveStatus,
    modifier: Modifier = Modifier
) {
    // Statuses during which the countdown timer is shown next to the status text
    val showTimer = boothStatus in listOf(
        BoothStatus.INPUT_ACCEPT_FORWARD,
        BoothStatus.INPUT_ACCEPT_LEFT,
        BoothStatus.INPUT_ACCEPT_RIGHT,
        BoothStatus.INPUT_REJECT_FORWARD,
        BoothStatus.INPUT_REJECT_LEFT,
        BoothStatus.INPUT_REJECT_RIGHT,
        BoothStatus.INPUTTING_FORWARD,
        BoothStatus.INPUTTING_LEFT,
        BoothStatus.INPUTTING_RIGHT,
        BoothStatus.CONTINUE_ACCEPT,
        BoothStatus.PLAY_ACCEPT,
    )
    // This when is an expression over BoothStatus with no else branch, so it must cover every
    // status. Adding a status fails to compile until it is mapped to a string here.
    val stringRes = when (boothStatus) {
        BoothStatus.LOADING, BoothStatus.ASSIST_REQUESTING -> StringResIds.human_count_loading
        BoothStatus.RESERVABLE -> StringResIds.human_count_reservable
        BoothStatus.READY, BoothStatus.PLAYABLE -> StringResIds.human_count_ready
        BoothStatus.FULL -> StringResIds.human_count_full
        BoothStatus.INPUT_ACCEPT_FORWARD,
        BoothStatus.INPUT_ACCEPT_LEFT,
        BoothStatus.INPUT_ACCEPT_RIGHT,
        BoothStatus.INPUT_REJECT_FORWARD,
        BoothStatus.INPUT_REJECT_LEFT,
        BoothStatus.INPUT_REJECT_RIGHT,
        BoothStatus.INPUTTING_FORWARD,
        BoothStatus.INPUTTING_LEFT,
        BoothStatus.INPUTTING_RIGHT -> StringResIds.human_count_inputting
        BoothStatus.RESERVED -> StringResIds.human_count_reserved
        BoothStatus.PLAY_ACCEPT, BoothStatus.CONTINUE_ACCEPT -> StringResIds.human_count_accepting
        BoothStatus.GET_PRIZE, BoothStatus.MAINTENANCE -> StringResIds.human_count_unavailable
    }
    // Only the reserved and reservable texts are formatted; every other status uses the resource
    // string unchanged.
    var statusText = stringResource(stringRes)
    if (boothStatus == BoothStatus.RESERVED) {
        statusText = statusText.format(reserveStatus.waitNumber)
    } else if (boothStatus == BoothStatus.RESERVABLE) {
        // The count shown is one more than the current waiting count, so a waitingCount of 3 is
        // formatted as 4.
        statusText = statusText.format(reserveStatus.waitingCount + 1)
    }

    RoundedBox(
        modifier = modifier,
        backgroundColor = AppTypography.boxBackground(),
        borderColor = AppColors.boxBorder(),
    ) {
        // The column spans the box's width, pads 9 dp top and bottom, and centres the status line
        // and counts row 10 dp apart.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 9.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With the timer, the text and timer share one centred row 8 dp apart. Otherwise the
            // text stands alone, in the same style either way.
            if (showTimer) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = statusText,
                        style = AppTypography2.statusStyle().copy(
                            color = AppTypography.boxContent()
                        )
                    )

                    Timer(
                        seconds = timerSeconds,
                        textStyle = AppTypography2.timerStyle().copy(
                            color = AppTypography.boxContent()
                        )
                    )
                }
            } else {
                Text(
                    text = statusText,
                    style = AppTypography2.statusStyle().copy(
                        color = AppTypography.boxContent()
                    )
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Both counts use the same people_count format and differ only in the number and
                // the icon. Each label is one span, styled with the label style recoloured to the
                // box content colour.
                val waitingInfo = stringResource(StringResIds.people_count)
                    .format(reserveStatus.waitingCount)
                IconLabel(
                    annotatedString = AnnotatedString(
                        waitingInfo,
                        AppTypography2.labelStyle().copy(
                            color = AppTypography.boxContent()
                        ).toSpanStyle()
                    ),
                    iconRes = Drawables.ic_waiting
                )
                val watcherInfo = stringResource(StringResIds.people_count)
                    .format(reserveStatus.watcherCount)
                IconLabel(
                    annotatedString = AnnotatedString(
                        watcherInfo,
                        AppTypography2.labelStyle().copy(
                            color = AppTypography.boxContent()
                        ).toSpanStyle()
                    ),
                    iconRes = Drawables.ic_watcher
                )
            }
        }
    }
}
