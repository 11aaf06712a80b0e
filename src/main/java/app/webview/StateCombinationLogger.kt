/*
 * Logs every booth status, assist gauge and canChangeBooth triple at debug level, then checks it
 * against two booth and gauge pairings treated as notable. A matching pairing is also logged at
 * info level, written to the crash log and sent as an analytics event. All of these outputs carry
 * the one sequence number drawn from the view model's shared counter.
 */
package app.webview

import analytics.CustomEvent
import com.calvotor.segacatcher.domain.model.AssistGaugeState
import app.model.BoothStatus
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

// Log every state combination and a note for unexpected states
private class StateCombinationLogger(private val vm: PlayViewModel) : FlowCollector<Triple<BoothStatus, AssistGaugeState, Boolean?>> {
    override suspend fun emit(combination: Triple<BoothStatus, AssistGaugeState, Boolean?>) {
        // A null canChange appears as the text null in every output, since both string templates
        // and toString render it that way.
        val (boothStatus, assistGauge, canChange) = combination
        val eventId = vm.eventCounter.incrementAndGet()

        Logger.debug(
            "StateTracking",
            "[$eventId] State combination observed: " +
                "boothStatus=$boothStatus, " +
                "assistGauge=$assistGauge, " +
                "canChangeBooth=$canChange"
        )

        // Note for unexpected but allowed states
        val warning = when {
            // Scenario 1: Booth is waiting but Watcher shows SelfPlaying
            boothStatus in setOf(BoothStatus.RESERVABLE, BoothStatus.RESERVED, BoothStatus.FULL) &&
                assistGauge is AssistGaugeState.Enabled.SelfPlaying ->
                "INFO: Waiting/Watching with SelfPlaying (may indicate intermediate state)"

            // Scenario 2: Booth is playing but Watcher shows OthersPlaying or Idle (not SelfPlaying or Disabled)
            boothStatus in setOf(
                    BoothStatus.INPUT_ACCEPT_LEFT, BoothStatus.INPUT_ACCEPT_RIGHT,
                    BoothStatus.INPUT_ACCEPT_FORWARD, BoothStatus.INPUTTING_LEFT,
                    BoothStatus.INPUTTING_RIGHT, BoothStatus.INPUTTING_FORWARD
                ) &&
                (assistGauge is AssistGaugeState.Enabled.OthersPlaying ||
                    assistGauge is AssistGaugeState.Enabled.Idle) ->
                "INFO: Playing with OthersPlaying/Idle (may indicate intermediate state)"

            else -> null
        }

        // The first matching case wins: a waiting status with SelfPlaying, or an input status with
        // OthersPlaying or Idle. Disabled with any status, and statuses in neither set, leave
        // warning null and skip all three outputs. The analytics event records only the gauge's
        // simple class name, such as SelfPlaying, not the counts the debug line shows.
        warning?.let {
            Logger.info("StateTracking", "[$eventId] $it")

            // Record the note for tracking
            vm.crashlyticsRepository.log(
                "[$eventId] $it: $boothStatus + $assistGauge, canChangeBooth=$canChange"
            )

            // Record to analytics for investigation
            vm.analyticsRepository.logEvent(
                CustomEvent.NOTEWORTHY_STATE_TRACKING,
                mapOf(
                    "note" to it,
                    "seq" to eventId.toString(),
                    "booth_status" to boothStatus.name,
                    "assist_gauge" to assistGauge::class.java.simpleName,
                    "can_change_booth" to canChange.toString()
                )
            )
        }
    }
}
