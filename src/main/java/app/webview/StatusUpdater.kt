package app.webview

import androidx.lifecycle.viewModelScope
import com.calvotor.segacatcher.service.NewSocketNetworkService
import app.model.BoothStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Emits the URL built from the given text and coordinates play-state transitions.
 *
 * Flow:
 * 1) Emit the URL built from saveText
 * 2) Resume the socket if the booth accepts a continue and a play was pending
 * 3) Mark the play as started if the booth status is a playing one
 * 4) Clear the loading flag of the UI state
 *
 * @param saveText Text the URL is built from
 */
private fun PlayViewModel.updateStatusText(saveText: String) {
    viewModelScope.launch {
        // The URL is emitted first on every call, before any pending-play or loading change.
        eventFlow.emit(
            PlayEvent.WebUrlPayload(
                PlayViewModel.buildUrl(saveText)
            )
        )

        // Both conditions are needed, and the flag is cleared first, so this branch runs once per
        // pending play.
        if (uiState.value.boothStatus == BoothStatus.CONTINUE_ACCEPT && _isPlayPending) {
            // Handle pending play after network reconnect
            _isPlayPending = false

            // Take the second count from the connection
            countDownSec = NewSocketNetworkService.connectionCallback.getSecondCount()

            // With no socket nothing resumes, but the pending flag stays cleared.
            NewSocketNetworkService.getInstance().socket?.isResuming()
        }
        // boothStatus is read again after the suspending emit, so it reflects the state at this
        // point.
        if (uiState.value.boothStatus.isPlaying()) {
            _isPlayStarted = true
        }

        // isLoading is cleared last, after both play flags are set.
        uiStateFlow.update { state ->
            state.copy(isLoading = false)
        }
    }
}
