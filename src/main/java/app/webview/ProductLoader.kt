package app.webview

import androidx.lifecycle.viewModelScope
import app.model.PlayingPrize
import entity.UserTicketSp
import kotlinx.coroutines.launch

// Loads the ticket SP and delegates it to a callback.
//
// - on failure, show a dialog that closes the play or retries
private fun PlayViewModel.prepare(step: (UserTicketSp) -> Unit) {
    viewModelScope.launch {
        runCatching {
            ticketSpRepository.get()
        }.fold(
            onSuccess = { step(it) },
            onFailure = {
                errorDialogState.value = PlayViewModel.ErrorDialog.Retry(
                    { finishPlay(true) },
                    { prepare(step) }
                )
            }
        )
    }
}

/**
 * Resolves the [PlayingPrize] for the current prize and delegates
 * it to the [step] callback.
 *
 * On failure a dialog is shown that closes the play or retries.
 *
 * @param step Callback invoked with the resolved prize.
 */
private fun PlayViewModel.purchase(
    step: (PlayingPrize) -> Unit
) {
    // With no prize set this returns at once, with no fetch, no step and no dialog.
    val current = uiState.value.prize ?: return
    viewModelScope.launch {
        runCatching {
            // The productIndex is read before launch, and a retry re-reads uiState, so it can
            // fetch a newer prize or stop if the prize was cleared.
            playingPrizeInfoRepository.fetch(current.productIndex)
        }.fold(
            onSuccess = { step(it) },
            onFailure = {
                errorDialogState.value = PlayViewModel.ErrorDialog.Retry(
                    { finishPlay(true) },
                    { purchase(step) }
                )
            }
        )
    }
}
