/*
 * Turns a received login URI into a login attempt and reports how it went. handleIntent parses the
 * URI, sets the state to Loading, runs the login use case in viewModelScope, and emits a result on
 * a shared flow. State lives in a StateFlow that starts at Init. Results go through a
 * MutableSharedFlow with no replay or buffer, so a result emitted while nothing collects is lost.
 */
package app.webview

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.login.AuthType
import app.login.LoginUseCase
import app.login.LoginUriParser
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LoginViewModel2(
    private val loginUseCase: LoginUseCase,
    private val parseAuthUriUseCase: LoginUriParser,
    application: Application
) : AndroidViewModel(application) {

    sealed interface LoginEvent {

        data class OnReceiveGendaIdLoginUri(val uri: Uri) : LoginEvent
    }

    sealed interface LoginState {

        /**
         * Lets observers check for loading without matching on each state.
         */
        val isLoading: Boolean

        data object Init : LoginState {
            override val isLoading: Boolean = false
        }

        data object Loading : LoginState {
            override val isLoading: Boolean = true
        }
    }


    sealed interface LoginResult {
        data object OnLoginSuccess : LoginResult

        data class OnLoginFailure(val throwable: Throwable) : LoginResult
    }

    /**
     * Only handleIntent writes this. Failure returns it to Init, but success leaves it at Loading.
     */
    private val loginStateFlow = MutableStateFlow<LoginState>(LoginState.Init)

    val state = loginStateFlow.asStateFlow()

    /**
     * With default settings, emit suspends until every current collector has taken the value.
     */
    private val eventChannel = MutableSharedFlow<LoginResult>()

    val events = eventChannel.asSharedFlow()


    fun handleIntent(intent: LoginEvent) {
        when (intent) {
            is LoginEvent.OnReceiveGendaIdLoginUri -> {
                // A null result means the URI gave no usable parameters, and the elvis branch
                // below handles that case.
                val params = parseAuthUriUseCase.parse(intent.uri, AuthType.GendaID)

                // The also block returns the non-null params, so the elvis branch runs only when
                // parsing returned null.
                params?.also {
                    // This is set synchronously, so observers see Loading before the login
                    // coroutine starts.
                    loginStateFlow.value = LoginState.Loading

                    viewModelScope.launch {
                        // The result is read through exceptionOrNull, so any non-null exception
                        // counts as failure.
                        loginUseCase.login(params).also { retResult ->
                            retResult.exceptionOrNull()?.also { throwable ->
                                loginStateFlow.value = LoginState.Init
                                // State is reset before the failure is emitted, so collectors see
                                // Init when they react to it.
                                eventChannel.emit(LoginResult.OnLoginFailure(throwable))
                            } ?: run {
                                // The state is not reset here and stays Loading after success.
                                eventChannel.emit(LoginResult.OnLoginSuccess)
                            }
                        }
                    }

                } ?: viewModelScope.launch {
                    // Parameters could not be parsed from the URI
                    eventChannel.emit(
                        LoginResult.OnLoginFailure(
                            IllegalArgumentException(
                                "Invalid GendaID login parameters"
                            )
                        )
                    )
                }
            }
        }
    }

}
