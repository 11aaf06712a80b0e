package app.webview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow of the prize's canChangeBooth of each UI state, null while no prize is set.
private class PrizeCanChangeFlow(private val upstream: Flow<GameUiState>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        // Each collect gets a new mapper, and upstream order and repeated values are kept.
        upstream.collect(PrizeCanChangeMapper(collector))
    }
}
