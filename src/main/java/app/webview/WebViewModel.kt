/*
 * Keeps the state of a web view screen and turns the lifecycle and page events passed to onEvent
 * into UI state, banner ads and navigation commands. Start and Show set two flags, and the
 * combined flow loads a banner only while both are true. Page updates recompute the header button
 * and whether the banner shows. Header and reset clicks emit a NavigationAction on reloadEvents,
 * and handleUrl forwards any hook WebAction on resetEvents. Both shared flows have no replay, so
 * an event emitted while nothing collects is dropped.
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
import logging.Logger
import app.ads.levelplay.WebViewHelper
import com.calvotor.segacatcher.global.Endpoint
import com.calvotor.segacatcher.global.URLs
import com.unity3d.mediation.banner.LevelPlayBannerAdView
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
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.util.AppSettings

class WebViewModel(
    private val ironSourceHelper: LevelPlayAds,
    private val hookUrlUseCase: HookUrlUseCase,
) : ViewModel() {

    sealed interface UiEvent {
        data object Show : UiEvent {
            override fun toString(): String = "OnShow"
        }

        data object Hide : UiEvent {
            override fun toString(): String = "OnHide"
        }

        data object Start : UiEvent {
            override fun toString(): String = "OnStart"
        }

        data object Stop : UiEvent {
            override fun toString(): String = "OnStop"
        }

        data class UpdateWebView(
            val url: String,
            val canGoBack: Boolean
        ) : UiEvent {
            override fun toString(): String = "OnUpdateWebView(url=$url, canGoBack=$canGoBack)"
        }

        data object ClickHeaderButton : UiEvent {
            override fun toString(): String = "OnClickHeaderButton"
        }

        data object ClickResetButton : UiEvent {
            override fun toString(): String = "OnClickResetButton"
        }
    }

    enum class NavigationAction {
        /**
         * Reload current web page
         */
        RELOAD,

        /**
         * Reset web view to first screen
         */
        RESET,

        /**
         * Go back to previous screen
         */
        GO_BACK,
    }

    data class UiState(
        val url: String,
        val headerButtonState: HeaderButtonState,
        val shouldShowBanner: Boolean = true,
    ) {
        override fun toString(): String =
            "UIState(url=$url, webViewHeaderButtonState=$headerButtonState, shouldShowBanner=$shouldShowBanner)"
    }

    /**
     * supportUrl is read once here, so the initial url follows the language at construction, while
     * later comparisons read it again.
     */
    private val _uiState: MutableStateFlow<UiState> = MutableStateFlow(
        UiState(
            url = supportUrl,
            headerButtonState = HeaderButtonState.TOP,
        )
    )

    private val _startFlag = MutableStateFlow(false)
    private val _showFlag = MutableStateFlow(false)
    val uiState = _uiState.asStateFlow()

    // keep just 1 ad instance
    private val mutex = Mutex()

    // keep 1 instance per screen
    private val _bannerView = combine(
        _startFlag,
        _showFlag
    ) { start, show ->
        mutex.withLock {
            // A banner loads only when both flags are true. For example, Start then Show loads an
            // ad, and a later Hide or Stop maps to null. The mutex keeps two flag changes from
            // running loadBannerAd at the same time. Under WhileSubscribed the combine runs only
            // while bannerView has collectors, and the value starts as null.
            val shouldLoadBannerView = start && show
            if (shouldLoadBannerView) {
                ironSourceHelper.loadBannerAd()
            } else {
                null
            }
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        null
    )
    val bannerView: StateFlow<LevelPlayBannerAdView?> = _bannerView

    private val _reloadEvents = MutableSharedFlow<NavigationAction>()
    val reloadEvents = _reloadEvents.asSharedFlow()

    private val _resetEvents = MutableSharedFlow<WebAction>()
    val resetEvents = _resetEvents.asSharedFlow()

    // True when the URL is outside the server domain
    private fun String.isExternalUrl(): Boolean {
        return !this.contains(".${Endpoint.SERVER_DOMAIN}/") && !this.contains("//${Endpoint.SERVER_DOMAIN}/")
    }

    private fun emitHeaderBackAction() {
        viewModelScope.launch {
            // The state is read when the coroutine runs, not when the click happens. HIDE leaves
            // the launch without emitting anything.
            val action = when (_uiState.value.headerButtonState) {
                HeaderButtonState.TOP -> NavigationAction.RELOAD

                HeaderButtonState.CAN_GO_BACK -> NavigationAction.GO_BACK

                // Do nothing
                HeaderButtonState.HIDE -> return@launch
            }
            _reloadEvents.emit(action)
        }
    }

    private fun emitResetAction() {
        viewModelScope.launch {
            // If the page is already the support page, a reset becomes a plain reload.
            val action = if (_uiState.value.url == supportUrl) {
                NavigationAction.RELOAD
            } else {
                NavigationAction.RESET
            }
            _reloadEvents.emit(action)
        }
    }

    private fun updateWebViewState(event: UiEvent.UpdateWebView) {
        _uiState.update {
            val url = event.url
            // The order of these cases matters. An external page hides the button even when it can
            // go back, and the support page stays TOP even with history.
            val headerButtonState = when {
                event.url.isExternalUrl() -> HeaderButtonState.HIDE

                event.url != supportUrl
                        && event.canGoBack -> HeaderButtonState.CAN_GO_BACK

                else -> HeaderButtonState.TOP
            }

            // The banner is hidden on any url that contains the purchase path, including external
            // ones.
            val shouldShowBanner = !url.contains(URLs.URL_PURCHASE.value)

            it.copy(
                url = url,
                headerButtonState = headerButtonState,
                shouldShowBanner = shouldShowBanner,
            )
        }
    }

    /**
     * @return the hook result's abortOpeningUrl, or true when the hook fails
     */
    fun handleUrl(url: Uri): Boolean {
        // A success result returns from handleUrl inside onSuccess, so the final return true is
        // reached only on failure. Any action is emitted later in a coroutine, after the Boolean
        // has already been returned.
        hookUrlUseCase.execute(
            HookUrlRequest(url = url)
        ).onSuccess {
            it.action?.let { action ->
                viewModelScope.launch {
                    _resetEvents.emit(action)
                }
            }
            return it.abortOpeningUrl
        }.onFailure { exception ->
            Logger.error(
                this::class.java.simpleName,
                exception.message,
                exception,
            )
        }
        return true
    }

    fun onEvent(event: UiEvent) {
        when (event) {
            UiEvent.Show -> {
                _showFlag.value = true
            }

            UiEvent.Hide -> {
                _showFlag.value = false
                // Hiding also queues a reset or reload, and with no collectors that event is lost.
                emitResetAction()
            }

            UiEvent.Start -> {
                _startFlag.value = true
            }

            UiEvent.Stop -> {
                _startFlag.value = false
            }

            is UiEvent.UpdateWebView -> {
                // The url and back ability come from the web view. This call only derives state
                // and never triggers navigation.
                updateWebViewState(event)
            }

            UiEvent.ClickHeaderButton -> {
                emitHeaderBackAction()
            }

            UiEvent.ClickResetButton -> {
                // The reset uses the same reload-or-reset choice that Hide uses.
                emitResetAction()
            }
        }
    }


    companion object {
        /**
         * The getter is recomputed on each access, so it reflects the language setting current at
         * that moment.
         */
        val supportUrl: String
            get() = Endpoint.WEBVIEW_HOST + "/" + AppSettings.getLanguage() + URLs.URL_SUPPORT.value

        /** タブを始め直すときのページ（レビューモードでは newest=true を付ける） */
        fun resetUrl(): String = WebViewHelper.addNewestParam(supportUrl)
    }
}
