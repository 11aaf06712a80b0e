package app.webview

import app.model.BoothStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow of the booth status of each UI state
private class BoothStatusFlow(private val upstream: Flow<GameUiState>) : Flow<BoothStatus> {
    override suspend fun collect(collector: FlowCollector<BoothStatus>) {
        // Each collect gets its own mapper, and no value is buffered or deduplicated.
        upstream.collect(BoothStatusMapper(collector))
    }
}
