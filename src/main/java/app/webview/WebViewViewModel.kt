/*
 * Turns the web view screen's lifecycle and click events into screen state and one-shot effects
 * for the UI to carry out. `onEvent` dispatches each `UiEvent`: some update `uiState` and others
 * emit a `UiEffect` from `viewModelScope`. The banner flow is derived from two visibility flags.
 * `handleUrl` runs each navigation through `HookUrlUseCase`, publishes any resulting action on
 * `urlEvents`, and tells the caller whether to block the load. `pendingUrl` holds a requested URL
 * until the next web view update, which either confirms it or re-sends the load.
 */
package app.webview

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.levelplay.LevelPlayAds
import app.ads.levelplay.WebViewHelper
import app.util.AppSettings
import logging.Logger
import app.compose.molecules.HeaderButtonState
import app.login.HookUrlRequest
import app.login.HookUrlUseCase
import app.login.WebAction
import com.calvotor.segacatcher.global.Endpoint
import com.calvotor.segacatcher.global.URLs
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WebViewViewModel(
    private val ironSourceHelper: LevelPlayAds,
    private val hookUrlUseCase: HookUrlUseCase
) : ViewModel() {

    companion object {
        private fun buildHomeUrl(): String {
            val baseUrl = "${Endpoint.WEBVIEW_HOST}/${AppSettings.getLanguage()}${URLs.URL_MYPAGE.value}"
            return WebViewHelper.addNewestParam("${baseUrl}?genpo=true")
        }

        /** マイページの最初のページ */
        fun homeUrl(): String = buildHomeUrl()
    }

    /** State shown by the web view screen */
    data class UIState(
        val url: String,
        val webViewHeaderButtonState: HeaderButtonState,
        val shouldShowBanner: Boolean = true
    )

    /** UI event that UI can send to view model*/
    sealed interface UiEvent {
        data object OnClickHeaderButton : UiEvent
        data object OnClickResetButton : UiEvent
        data class OnUpdateWebView(val url: String, val canGoBack: Boolean) : UiEvent
        data class OnReceiveLoadUrlRequest(val url: String) : UiEvent
        data object OnStart : UiEvent
        data object OnShow : UiEvent
        data object OnResumeActivity : UiEvent
        data object OnHide : UiEvent
        data object OnStop : UiEvent
    }

    /** UI effect to give an instruction to the UI level */
    sealed interface UiEffect {
        data object Reload : UiEffect
        data class LoadUrl(val url: String) : UiEffect
        data object GoBack : UiEffect
        data object Reset : UiEffect
    }

    /**
     * The screen starts on the home URL with the header button in the TOP state.
     */
    private val uiState: MutableStateFlow<UIState> = MutableStateFlow(UIState(buildHomeUrl(), HeaderButtonState.TOP))
    val uiStateFlow: StateFlow<UIState> = uiState.asStateFlow()

    private val isShowing = MutableStateFlow(false)
    private val isStarted = MutableStateFlow(false)
    /**
     * A banner is loaded only while both flags are true. For example, after OnShow and then OnStop
     * the flow is null again. `WhileSubscribed` stops the combine when nobody collects.
     */
    val bannerState = combine(isShowing, isStarted) { isDisplayed, isForeground ->
        if (isDisplayed && isForeground) ironSourceHelper.loadBannerAd() else null
    }.stateIn(scope = viewModelScope, SharingStarted.WhileSubscribed(), initialValue = null)

    /**
     * This shared flow has no replay or buffer, so an effect emitted while no collector is active
     * is dropped.
     */
    private val uiEffectChannel = MutableSharedFlow<UiEffect>()
    val uiEffects = uiEffectChannel.asSharedFlow()

    private val urlChannel = MutableSharedFlow<WebAction>()
    val urlEvents = urlChannel.asSharedFlow()

    /**
     * This is set by a load request and cleared by the next `OnUpdateWebView`.
     */
    private var pendingUrl: String? = null

    fun onEvent(event: UiEvent) {
        when (event) {
            UiEvent.OnStart -> {
                isStarted.value = true
            }
            UiEvent.OnShow -> {
                isShowing.value = true
            }
            UiEvent.OnResumeActivity -> {
                // While a requested URL is still pending, no reload is sent, so the reload cannot
                // replace that load.
                if (!pendingUrl.isNullOrEmpty()) return
                viewModelScope.launch { uiEffectChannel.emit(UiEffect.Reload) }
            }
            UiEvent.OnHide -> {
                isShowing.value = false
                // Hiding also stops the banner, since `isShowing` feeds `bannerState`.
                sendReloadOrReset()
            }
            UiEvent.OnStop -> {
                isStarted.value = false
            }
            is UiEvent.OnUpdateWebView -> onUpdateWebView(event)
            UiEvent.OnClickHeaderButton -> onHeaderButtonClicked()
            UiEvent.OnClickResetButton -> sendReloadOrReset()
            is UiEvent.OnReceiveLoadUrlRequest -> {
                // The URL is remembered so `onUpdateWebView` can re-send it if the next reported
                // page differs.
                pendingUrl = event.url
                viewModelScope.launch { uiEffectChannel.emit(UiEffect.LoadUrl(event.url)) }
            }
        }
    }

    /**
     * Returns true when the web view should not open the URL. On success it returns the response's
     * `abortOpeningUrl`, and any action is emitted asynchronously. On failure it logs the error
     * and returns true.
     */
    fun handleUrl(url: Uri): Boolean {
        val hookUrlResult = hookUrlUseCase.execute(HookUrlRequest(url))
        hookUrlResult.onSuccess { hookUrlResponse ->
            hookUrlResponse.action?.also { action ->
                viewModelScope.launch {
                    urlChannel.emit(action)
                }
            }
            return hookUrlResponse.abortOpeningUrl
        }.onFailure {
            Logger.error(WebViewViewModel::class.java.simpleName, it.message, it)
        }
        return true
    }

    /**
     * Determines whether the provided URL belongs to an external domain.
     *
     * This function checks if the URL does not contain the app's server domain in either
     * its subdomain or root domain form. Used to decide the header button state.
     *
     * @param url The URL to check
     * @return `true` if the URL is external (does not match the app's server domain),
     *         `false` if it belongs to the app's server domain
     */
    private fun isExternalUrl(url: String): Boolean {
        return !url.contains(".${Endpoint.SERVER_DOMAIN}/") &&
            !url.contains("//${Endpoint.SERVER_DOMAIN}/")
    }

    private fun onHeaderButtonClicked() {
        viewModelScope.launch {
            // The state is read when the coroutine runs, not when the click arrived.
            val effect = when (uiStateFlow.value.webViewHeaderButtonState) {
                HeaderButtonState.TOP -> UiEffect.Reload
                HeaderButtonState.CAN_GO_BACK -> UiEffect.GoBack
                // A hidden button produces no effect.
                HeaderButtonState.HIDE -> return@launch
            }
            uiEffectChannel.emit(effect)
        }
    }

    private fun onUpdateWebView(event: UiEvent.OnUpdateWebView) {
        uiState.update { currentUiState ->
            val headerButtonState = when {
                isExternalUrl(event.url) -> {
                    HeaderButtonState.HIDE
                }

                // The home URL always gets TOP, even when `canGoBack` is true.
                event.url != buildHomeUrl() && event.canGoBack -> {
                    HeaderButtonState.CAN_GO_BACK
                }

                else -> {
                    HeaderButtonState.TOP
                }
            }
            currentUiState.copy(
                url = event.url,
                webViewHeaderButtonState = headerButtonState,
                shouldShowBanner = !event.url.contains(URLs.URL_PURCHASE.value)
            )
        }
        // The pending URL is consumed by the first update after the request, whether or not it
        // matched.
        pendingUrl?.also {
            if (it != event.url) {
                viewModelScope.launch { uiEffectChannel.emit(UiEffect.LoadUrl(it)) }
            }
            pendingUrl = null
        }
    }

    /**
     * Determines the appropriate action for when the WebView UI is hidden or reset.
     * If the current URL is the home URL, emit [UiEffect.Reload] to reload the page.
     * Otherwise, emit [UiEffect.Reset].
     */
    private fun sendReloadOrReset() {
        viewModelScope.launch {
            // If the current URL is the home URL, the page is reloaded. Otherwise the UI is told
            // to reset.
            val effect = if (uiStateFlow.value.url == buildHomeUrl()) {
                UiEffect.Reload
            } else {
                UiEffect.Reset
            }
            uiEffectChannel.emit(effect)
        }
    }
}
