/*
 * Collector that passes only the booth status of each UI state it receives downstream.
 */
package app.webview

import app.model.BoothStatus
import kotlinx.coroutines.flow.FlowCollector

internal class BoothStatusMapper(private val downstream: FlowCollector<BoothStatus>) : FlowCollector<GameUiState> {
    override suspend fun emit(value: GameUiState) {
        downstream.emit(value.boothStatus)
    }
}
