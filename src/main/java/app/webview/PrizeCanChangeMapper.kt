/*
 * Passes each UI state's prize canChangeBooth flag downstream, emitting null whenever the state
 * has no prize.
 */
package app.webview

import kotlinx.coroutines.flow.FlowCollector

internal class PrizeCanChangeMapper(private val downstream: FlowCollector<Boolean?>) : FlowCollector<GameUiState> {
    override suspend fun emit(value: GameUiState) {
        downstream.emit(value.prize?.canChangeBooth)
    }
}
