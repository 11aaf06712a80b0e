/*
 * Tracks the login page's loading status and turns an authentication callback URI into a login
 * attempt, publishing the outcome through two flows. Page callbacks come in through onEvent and
 * only move the state between Input, Loading and ConnectionError. handleAuthUri parses the URI,
 * sets Loading and runs the login in viewModelScope, which ends in Complete, with or without an
 * error. One-shot effects such as going to the main screen or showing a toast go out on events,
 * kept apart from the state so a new collector does not get them again.
 */
package app.webview

import android.app.Application
import android.net.Uri
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.api.AuthParams
import app.error.ApiErrorException
import app.login.AuthType
import app.login.LoginUseCase
import app.login.LoginUriParser
import com.calvotor.segacatcher.StringResIds
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val parseAuthUriUseCase: LoginUriParser,
    application: Application
) : AndroidViewModel(application) {

    private val _state = MutableStateFlow<LoginState>(LoginState.Input)
    val state = _state.asStateFlow()

    /**
     * With no replay or buffer, an emit while nothing is collecting is dropped rather than queued,
     * so the screen must be collecting to receive navigation or toasts.
     */
    private val _events = MutableSharedFlow<NavEvent>()
    val events = _events.asSharedFlow()


    sealed interface LoginState {
        data object Input : LoginState
        data object Loading : LoginState
        data class Complete(val error: Throwable? = null) : LoginState
        data object ConnectionError : LoginState
    }

    sealed interface LoginEvent {
        data object OnPageStarted : LoginEvent
        data object OnPageFinished : LoginEvent
        data object OnConnectionError : LoginEvent
        data object OnReload : LoginEvent
    }


    /**
     * Set by a connection error and cleared when the next page load starts; while it is set, a
     * page finish does not replace ConnectionError with Input.
     */
    private var pageLoading = false
    fun onEvent(event: LoginEvent) {
        when (event) {
            LoginEvent.OnPageStarted -> {
                pageLoading = false
            }

            LoginEvent.OnPageFinished -> {
                if (pageLoading.not())
                    _state.value = LoginState.Input
            }

            LoginEvent.OnConnectionError -> {
                pageLoading = true
                _state.value = LoginState.ConnectionError
            }

            LoginEvent.OnReload -> {
                _state.value = LoginState.Loading
            }
        }
    }

    /**
     * The caller's callback runs first, so the state is already updated before the navigation or
     * toast event is emitted.
     */
    private fun login(authParams: AuthParams, onSuccess: () -> Unit, onFailure: (Throwable) -> Unit) {
        viewModelScope.launch {
            val result = loginUseCase(authParams)
            result
                .onSuccess {
                    onSuccess()
                    _events.emit(NavEvent.NavigateMain)
                }
                .onFailure { throwable ->
                    onFailure(throwable)
                    // Only API errors other than a ban get the generic toast; a ban or any other
                    // throwable gets no toast and is reported only through the Complete error
                    // state.
                    if (throwable is ApiErrorException && throwable.errorType != ApiErrorException.ErrorType.BAN) {
                        _events.emit(NavEvent.ShowToast(StringResIds.authErrorMessage))
                    }
                }
        }
    }

    /**
     * Handles the URI received from the authentication flow and emits a [NavEvent.ShowToast] if the URI is invalid.
     */
    fun handleAuthUri(type: AuthType, url: Uri) {
        val authParams = parseAuthUriUseCase(url, type)
        if (authParams != null) {
            _state.value = LoginState.Loading
            login(
                authParams = authParams,
                onSuccess = {
                    markCompleted()
                },
                onFailure = {
                    markError(it)
                }
            )
        } else {
            // emit is a suspend call, so it needs a coroutine even though no login runs; the state
            // is left as it was.
            viewModelScope.launch {
                _events.emit(NavEvent.ShowToast(StringResIds.authErrorMessage))
            }
        }
    }

    private fun markCompleted() {
        _state.value = LoginState.Complete()
    }

    private fun markError(e: Throwable) {
        _state.value = LoginState.Complete(error = e)
    }

    sealed interface NavEvent {
        data object NavigateMain : NavEvent
        data class ShowToast(@param:StringRes val messageResourceId: Int) : NavEvent
    }

}
