/*
 * Polls GigoApi.getDaiPlayStatus in an endless loop and shares the latest successful result as a
 * StateFlow, running the loop on the given dispatcher.
 */
package app.velrovan.data

import app.api.GigoApi
import logging.Logger
import app.api.PollingSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

/**
 * Polls [GigoApi] every 30 seconds and exposes the latest result as a StateFlow.
 * Failed polls are logged and polling continues after the interval.
 */
class PollingRepository(
    private val gigoApi: GigoApi,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : PollingSource {

    private val pollingFlow = flow {
        while (true) {
            try {
                val data = gigoApi.getDaiPlayStatus()
                // Emits only on success, so after a failed poll the state keeps its previous
                // value; the delay below runs after every attempt.
                emit(data)
            } catch (e: Exception) {
                Logger.error(TAG, "Exception occurred", e)
            }

            delay(POLL_INTERVAL_MS)
        }
    }

    /**
     * Collectors see the empty list until a poll succeeds; WhileSubscribed stops the loop when the
     * last collector leaves and restarts it, polling at once, on the next subscription.
     */
    override val state = pollingFlow
        .flowOn(dispatcher)
        .stateIn(
            scope = CoroutineScope(Dispatchers.IO),
            started = SharingStarted.WhileSubscribed(),
            initialValue = emptyList()
        )

    companion object {
        private val TAG = PollingRepository::class.simpleName
        private const val POLL_INTERVAL_MS = 30_000L
    }
}
