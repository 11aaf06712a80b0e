/*
 * Turns each assist gauge state it collects into one debug line under the StateTracking tag,
 * numbered from the view model's shared event counter and naming the thread that emitted it.
 */
package app.webview

import com.calvotor.segacatcher.domain.model.AssistGaugeState
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

// Logs every AssistGaugeState emission
private class AssistGaugeLogger(private val vm: PlayViewModel) : FlowCollector<AssistGaugeState> {
    override suspend fun emit(assistGauge: AssistGaugeState) {
        logAssistGaugeState(assistGauge)
    }

    private fun logAssistGaugeState(assistGauge: AssistGaugeState) {
        // The same counter also numbers the UI state and combination logs, so one sequence runs
        // across all three loggers.
        val eventId = vm.eventCounter.incrementAndGet()
        val gaugeType = when (assistGauge) {
            is com.calvotor.segacatcher.domain.model.AssistGaugeState.Enabled.Idle -> "Idle(max=${assistGauge.maxAssistCount})"
            is com.calvotor.segacatcher.domain.model.AssistGaugeState.Enabled.SelfPlaying -> "SelfPlaying(current=${assistGauge.currentCount}, pending=${assistGauge.pendingCount}, max=${assistGauge.maxAssistCount})"
            is com.calvotor.segacatcher.domain.model.AssistGaugeState.Enabled.OthersPlaying -> "OthersPlaying(max=${assistGauge.maxAssistCount})"
            is com.calvotor.segacatcher.domain.model.AssistGaugeState.Disabled -> "Disabled"
        }
        Logger.debug("StateTracking", "[$eventId] AssistGaugeState changed: $gaugeType, thread=${Thread.currentThread().name}")
    }
}
