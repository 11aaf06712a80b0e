/*
 * Writes one debug line for each UI state it collects. The line shows the booth status, the wait
 * number and wait count taken from remainingStockCount, the player view state and the emitting
 * thread, numbered from the view model's shared event counter.
 */
package app.webview

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

// Logs every UIState emission
private class UiStateLogger(private val vm: PlayViewModel) : FlowCollector<GameUiState> {
    override suspend fun emit(state: GameUiState) {
        logUiState(state)
    }

    private fun logUiState(state: GameUiState) {
        val eventId = vm.eventCounter.incrementAndGet()
        val waitNum = state.remainingStockCount.waitNumber()
        val waitCount = state.remainingStockCount.waitCount()
        Logger.debug(
            "StateTracking",
            "[$eventId] UIState changed: " +
                "boothStatus=${state.boothStatus}, " +
                "waitNum=$waitNum, " +
                "waitCount=$waitCount, " +
                "playerView=${state.playerViewState}, " +
                "thread=${Thread.currentThread().name}"
        )
    }
}
