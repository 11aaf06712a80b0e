/*
 * Drives a web view screen that starts on the prize-history page. onEvent turns page updates into
 * uiStateFlow, turns header and reset clicks into NavigationAction values on reloadFlow, and sets
 * the started and shown flags that bannerVisibleFlow combines. handleUrl asks HookUrlUseCase about
 * each URL, forwards any WebAction on hookUrlFlow and returns whether to block the URL.
 */
package app.webview

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.levelplay.LevelPlayAds
import app.compose.molecules.HeaderButtonState
import app.login.HookUrlRequest
import app.login.HookUrlUseCase
import app.login.WebAction
import app.util.AppSettings
import logging.Logger
import com.calvotor.segacatcher.global.Endpoint
import com.calvotor.segacatcher.global.URLs
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WebViewViewModel2(
    private val ironSourceHelper: LevelPlayAds,
    private val hookUrlUseCase: HookUrlUseCase,
) : ViewModel() {
    sealed interface Event {
        data class OnUpdateWebView(val url: String, val canGoBack: Boolean) : Event
        data object OnClickHeaderButton : Event
        data object OnClickResetButton : Event
        data object OnShow : Event
        data object OnHide : Event
        data object OnStart : Event
        data object OnStop : Event
    }

    /**
     * Commands emitted on reloadFlow for the web view's owner to carry out; RESET is chosen only
     * when the current URL is not the start page.
     */
    enum class NavigationAction {
        RELOAD,
        RESET,
        GO_BACK,
    }

    /**
     * shouldShowBanner starts true and is cleared by updateWebViewState while a purchase URL is
     * open.
     */
    data class UIState(val url: String,
                       val webViewHeaderButtonState: HeaderButtonState,
                       val shouldShowBanner: Boolean = true
                       )

    companion object {
        /**
         * Reads the language on every call, so the start page and every comparison against it
         * follow the current setting; for a language code L the result is WEBVIEW_HOST, a slash,
         * L, then the prize-history path.
         */
        fun buildPrizeHistoryUrl(): String =
            "${Endpoint.WEBVIEW_HOST}/${AppSettings.getLanguage()}${URLs.URL_PRIZE_HISTORY.value}"

        fun startUrl(): String = buildPrizeHistoryUrl()
    }

    private val uiState = MutableStateFlow(
        UIState(
            url = buildPrizeHistoryUrl(),
            webViewHeaderButtonState = HeaderButtonState.TOP,
        )
    )

    val uiStateFlow: StateFlow<UIState> = uiState.asStateFlow()

    private val isStarted = MutableStateFlow(false)
    private val isVisible = MutableStateFlow(false)
    private val stateMutex = Mutex()

    // A banner is loaded only while the screen is both started and shown.
    val bannerVisibleFlow: StateFlow<LevelPlayBannerAdView?> =
        combine(isStarted, isVisible) { isStarted, isVisible ->
            stateMutex.withLock {
                // Runs again whenever either flag changes, and only while bannerVisibleFlow has a
                // subscriber; OnStop while shown makes the pair false and true, so the value turns
                // null.
                if (isStarted && isVisible) {
                    ironSourceHelper.loadBannerAd()
                } else {
                    null
                }
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * It has no replay or buffer, so an action emitted while nobody collects reloadFlow is
     * dropped, and emit suspends until the current collectors take it.
     */
    private val reloadChannel: MutableSharedFlow<NavigationAction> = MutableSharedFlow()
    val reloadFlow: SharedFlow<NavigationAction> = reloadChannel.asSharedFlow()

    private val hookUrlChannel = MutableSharedFlow<WebAction>()
    val hookUrlFlow: SharedFlow<WebAction> = hookUrlChannel.asSharedFlow()
    /**
     * A URL is internal if SERVER_DOMAIN follows a dot or a double slash and is followed by a
     * slash, so both subdomains and the bare host match.
     */
    private fun isExternalUrl(url: String): Boolean =
        !url.contains(".${Endpoint.SERVER_DOMAIN}/") && !url.contains("//${Endpoint.SERVER_DOMAIN}/")

    private fun reloadPage() {
        viewModelScope.launch {
            val action: NavigationAction = when (uiStateFlow.value.webViewHeaderButtonState) {
                // An external page has no header button, so a click there emits nothing.
                HeaderButtonState.HIDE -> return@launch
                HeaderButtonState.TOP -> NavigationAction.RELOAD
                HeaderButtonState.CAN_GO_BACK -> NavigationAction.GO_BACK
            }
            reloadChannel.emit(action)
        }
    }

    private fun updateWebViewState(event: Event.OnUpdateWebView) {
        uiState.update {
            val headerButtonState = when {
                // Checked first, so an external page hides the button even when the web view can
                // go back.
                isExternalUrl(event.url) -> HeaderButtonState.HIDE
                // On the start page the button stays TOP even with back history.
                event.url != buildPrizeHistoryUrl() && event.canGoBack -> HeaderButtonState.CAN_GO_BACK
                else -> HeaderButtonState.TOP
            }

            it.copy(
                url = event.url,
                webViewHeaderButtonState = headerButtonState,
                shouldShowBanner = !event.url.contains(URLs.URL_PURCHASE.value)
            )
        }
    }


    private fun resetPage() {
        viewModelScope.launch {
            // On the start page the web view is only reloaded; anywhere else RESET sends it back
            // there.
            val action = if (uiStateFlow.value.url == buildPrizeHistoryUrl()) {
                NavigationAction.RELOAD
            } else {
                NavigationAction.RESET
            }
            reloadChannel.emit(action)
        }
    }

    fun handleUrl(url: Uri): Boolean {
        val result = hookUrlUseCase.execute(HookUrlRequest(url))
        // fold is inline, so the returns in its lambdas leave handleUrl itself; a failed lookup is
        // logged and blocks the URL, and any action is emitted later in its own coroutine.
        result.fold(
            onSuccess = { response ->
                response.action?.let { action ->
                    viewModelScope.launch { hookUrlChannel.emit(action) }
                }

                return response.abortOpeningUrl
            },
            onFailure = { exception ->
                Logger.error(
                    WebViewViewModel2::class.java.simpleName,
                    exception.message,
                    exception
                )

                return true
            }
        )
    }

    fun onEvent(event: Event) {
        when (event) {
            is Event.OnUpdateWebView -> updateWebViewState(event)
            Event.OnClickHeaderButton -> reloadPage()
            Event.OnClickResetButton -> resetPage()
            // Hiding also requests a reset to the start page, or a reload if already there.
            Event.OnHide -> {
                isVisible.value = false
                resetPage()
            }
            Event.OnShow -> isVisible.value = true
            Event.OnStart -> isStarted.value = true
            Event.OnStop -> isStarted.value = false
        }
    }
}
