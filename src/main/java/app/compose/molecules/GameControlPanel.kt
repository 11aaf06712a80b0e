/*
 * Builds a full-width, padded row of game controls: the left half shows point information chosen
 * by the kind of play requirement, and the right half stacks the people count above the control
 * button. Both halves take weight 1f, so they split the width equally after the 16dp spacing. Both
 * callbacks pass straight through, so any state change happens in the caller.
 */
package app.compose.molecules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.BoothStatus
import app.ui.organisms.CpInfo
import app.ui.organisms.HumanCountInfo
import app.ui.organisms.SpInfo
import app.webview.PlayRequirement
import app.webview.ReserveStatus

@Composable
fun GameControlPanel(
    reserveStatus: ReserveStatus,
    boothStatus: BoothStatus,
    humanCount: Int,
    pointState: PlayRequirement,
    handleGameControlEvent: (BoothStatus) -> Unit,
    onClickSpCharge: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Campaign requirements show CpInfo. TicketAndSp shows SpInfo, whose flag argument is true
        // when the booth is not playing, or when it is playing but in CONTINUE_ACCEPT.
        when (pointState) {
            is PlayRequirement.Campaign -> CpInfo(pointState, Modifier.weight(1f))
            is PlayRequirement.TicketAndSp -> SpInfo(
                pointState,
                !boothStatus.isPlaying() || boothStatus == BoothStatus.CONTINUE_ACCEPT,
                onClickSpCharge,
                Modifier.weight(1f)
            )
        }
        Column(
            Modifier.weight(1f),
            Arrangement.spacedBy(16.dp),
            Alignment.CenterHorizontally
        ) {
            HumanCountInfo(boothStatus, humanCount, reserveStatus)
            GameControlButton(boothStatus, handleGameControlEvent)
        }
    }
}
