/*
 * Emits a web URL event built from the saved text, then finishes the play once that emit returns.
 */
package app.webview

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

private fun PlayViewModel.sendMessage(savedText: String) {
    viewModelScope.launch {
        eventFlow.emit(
            PlayEvent.WebUrlPayload(
                PlayViewModel.buildUrl(savedText, true)
            )
        )
        finishPlay(true)
    }
}
