package app.webview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.login.AutoLoginUseCase
import app.analytics.AnalyticsEvent
import app.model.AppUpdateType
import app.api.AnalyticsRepository
import app.api.ReportSubmitter
import com.calvotor.segacatcher.domain.model.MarketStatus
import com.calvotor.segacatcher.global.GlobalData
import com.calvotor.segacatcher.global.Globals
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

/**
 * ViewModel for the launch/splash screen.
 */
class LaunchViewModel(
    private val globals: Globals,
    private val analyticsRepository: AnalyticsRepository,
    private val marketStatusRepository: ReportSubmitter,
    private val autoLoginUseCase: AutoLoginUseCase
) : ViewModel() {
    /**
     * Holds e.g. "Ver.1.2.0" for app version 1.2.0, while firebaseAnalyticLog sends the bare
     * version instead.
     */
    private val _app_version_text = MutableStateFlow("")
    val versionFlow: StateFlow<String> = _app_version_text.asStateFlow()

    /**
     * Emitted when push permission is handled without loading the route.
     */
    private val _navigationEvent = MutableSharedFlow<Unit>()
    val navigationEvents: SharedFlow<Unit> = _navigationEvent.asSharedFlow()

    private val _markets_result = MutableStateFlow<MarketStatus>(MarketStatus.Unknown)
    val routeResultFlow: StateFlow<MarketStatus> = _markets_result.asStateFlow()

    /**
     * Current screen streams.
     */
    private val _screen_state = MutableStateFlow<AppUpdateType>(AppUpdateType.Normal)
    val screenStateFlow: StateFlow<AppUpdateType> = _screen_state.asStateFlow()

    private val _isTransitionReady = MutableStateFlow(false)
    private val _isScreenStateReady = MutableStateFlow(false)

    enum class LaunchDestination {
        UNDECIDED,
        REGISTER,
        MAIN,
    }
    /**
     * Emits UNDECIDED until both the splash delay and screen state gates are open. Prefs are read
     * only when a gate flag changes, so later login changes don't re-emit by themselves.
     */
    val launchRoute: Flow<LaunchDestination> = combine(_isTransitionReady, _isScreenStateReady) {
            isTransitionReady:Boolean, isScreenStateReady:Boolean ->
        if (!isTransitionReady || !isScreenStateReady) {
            LaunchDestination.UNDECIDED
        } else if (globals.prefs.autoLoginFlag || globals.prefs.userKey.isNotEmpty()) {
            LaunchDestination.MAIN
        } else {
            LaunchDestination.REGISTER
        }
    }.distinctUntilChanged()

    init {
        // Set the app version text.
        _app_version_text.update { String.format("Ver.%s", globals.methods.getAppVersion()) }

        // Clear stale state from any previous session.
        resetSessionState()

        viewModelScope.launch {
            // The splash screen displays for one second before the transition is allowed.
            delay(1000L)
            // Runs once per ViewModel. Clearing the ViewModel first cancels it, leaving the gate
            // closed.
            _isTransitionReady.update { true }
        }
    }

    /**
     * Fetches maintenance and market status after push permission handling.
     */
    private fun loadRoute() {
        viewModelScope.launch {
            val result = runCatching { marketStatusRepository.get() }
            result.onSuccess { maintenanceState ->
                applyRouteResult(maintenanceState)
            }.onFailure {
                resetPushPermissionState()
            }
        }
    }

    /**
     * Reflects app update availability on screen and marks startup UI as ready.
     */
    private fun updateScreenState(updateType: AppUpdateType) {
        // Review mode is set globally before the state is published, and nothing here resets it.
        if(updateType is AppUpdateType.Review) {
            GlobalData.getInstance().setReviewMode(true)
        }

        _screen_state.update { updateType }
        when (updateType) {
            is AppUpdateType.Normal,
            is AppUpdateType.Mandatory -> {}
            else -> {
                // Normal and Mandatory leave the gate closed, so launchRoute stays UNDECIDED for
                // them. Every other update type opens it.
                _isScreenStateReady.update { true }
            }
        }
    }

    /**
     * Clears persisted login/session fields that should not survive launch.
     */
    private fun resetSessionState() {
        globals.prefs.prizeListIndex = 0
        globals.prefs.link = false
        globals.prefs.cookieInfo = globals.prefs.cookieInfo.copyWithPhpSessionId("")
    }

    /**
     * Sets the route result used when the market status could not be loaded.
     */
    private fun resetPushPermissionState() {
        // A failed fetch yields Normal and never opens the screen gate.
        _markets_result.update { MarketStatus.Normal }
    }

    /**
     * Stores the maintenance result and updates screen gates once open.
     */
    private fun applyRouteResult(result: MarketStatus) {
        // Only an Open result carries an update type. Other results are stored without touching
        // the screen gate.
        if (result is MarketStatus.Open) {
            updateScreenState(result.updateType)
        }

        _markets_result.update { result }
    }

    /**
     * Handles push permission completion and continues or triggers startup route.
     */
    fun onPushPermissionResult(pushPermit:Boolean, clearWebviewCache:Boolean) {
        if(pushPermit) analyticsRepository.logAnalyticsEvent(AnalyticsEvent.PUSH_PERMISSION_OK)
        else analyticsRepository.logAnalyticsEvent(AnalyticsEvent.PUSH_PERMISSION_NG)

        // Start the app operation.
        if (clearWebviewCache) {
            loadRoute()
        } else {
            viewModelScope.launch {
                // With no replay or buffer, this event is dropped if nothing is collecting. With
                // collectors, emit waits until each has received it.
                _navigationEvent.emit(Unit)
            }
        }
    }

    fun runAutoLogin(onSuccess:()->Unit, onFailure: (Throwable) -> Unit) {
        // Callbacks run in viewModelScope and are skipped if the ViewModel is cleared before
        // autoLogin returns.
        viewModelScope.launch {
            val result = autoLoginUseCase.autoLogin()
            result.fold(
                onSuccess = { onSuccess.invoke() },
                onFailure = { onFailure.invoke(it) }
            )
        }
    }

    /**
     * Records the screen view analytics event.
     */
    fun firebaseAnalyticLog(screenName: String) {
        val versionName = globals.methods.getAppVersion()
        analyticsRepository.sendScreenMove(screenName, versionName)
    }

    companion object
}
