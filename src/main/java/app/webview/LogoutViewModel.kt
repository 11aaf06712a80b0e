/*
 * Maps signals from a web view host and its dialogs into one-off LogoutResult events. Each handled
 * event launches a coroutine in viewModelScope and emits on a shared flow without replay. Only
 * OnReceiveDoneHost runs the logout action.
 */
package app.webview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.login.LogoutAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class LogoutViewModel(private val logoutUseCase: LogoutAction) : ViewModel() {

    sealed interface LogoutEvent {

        data object OnReceiveQuitHost : LogoutEvent
        data object OnReceiveDoneHost : LogoutEvent
        data object OnReceiveErrorHost : LogoutEvent

        data object OnCloseDoneDialog : LogoutEvent
        data object OnCloseErrorDialog : LogoutEvent

    }

    private val eventChannel = MutableSharedFlow<LogoutResult>()

    val events = eventChannel.asSharedFlow()

    fun handleIntent(intent: LogoutEvent) {
        when (intent) {
            LogoutEvent.OnReceiveErrorHost -> {
                viewModelScope.launch {
                    eventChannel.emit(LogoutResult.OnLogoutError)
                }
            }

            LogoutEvent.OnReceiveDoneHost -> {
                viewModelScope.launch {
                    // OnLogoutDone is emitted only after this returns. If it throws, no done event
                    // is sent.
                    logoutUseCase()
                    eventChannel.emit(LogoutResult.OnLogoutDone)
                }
            }

            LogoutEvent.OnReceiveQuitHost -> {
                viewModelScope.launch {
                    // A quit from the host closes the web view with false, while closing the done
                    // dialog uses true.
                    eventChannel.emit(LogoutResult.OnCloseWebView(false))
                }
            }

            LogoutEvent.OnCloseDoneDialog -> {
                viewModelScope.launch {
                    eventChannel.emit(LogoutResult.OnCloseWebView(true))
                }
            }

            // Closing the error dialog emits nothing.
            LogoutEvent.OnCloseErrorDialog -> {
            }

            else -> {

            }
        }
    }


}
