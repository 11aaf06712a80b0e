/*
 * Runs the home screen's logic. UI events come in through onEvent and turn into state held in
 * StateFlows, or into one-shot effects, URL requests and tab reselections sent on SharedFlows.
 * After a resume or after a dialog closes, getNextUiEffect checks a fixed, ordered list of
 * conditions and sends only the first effect whose condition holds. That list is how queued
 * dialogs such as the terms page, news popup, login bonus and migration prompt are shown one at a
 * time. The reward video count is fetched once at creation and then changed by reward events.
 * Login calls report their outcome through callbacks and toggle the loading flow.
 */
package app.webview

import android.net.Uri
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.levelplay.LevelPlayAds
import app.fragment.viewmodel.DependencyAccessor
import app.login.AutoLogin
import app.login.AutoLoginUseCase
import app.login.LoginUseCase
import app.model.DeepLink
import app.device.DeviceInfo
import app.analytics.PageFrom
import app.api.AnalyticsRepository
import app.api.RewardVideoInfoRepository
import app.api.SessionRepository
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.global.GlobalData
import com.calvotor.segacatcher.global.Globals
import com.calvotor.segacatcher.global.Prefs
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.ScreenType
import app.util.AppSettings

class HomeViewModel(
    private val prefs: Prefs,
    private val globals: Globals,
    private val sessionRepository: SessionRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val rewardVideoInfoRepository: RewardVideoInfoRepository,
    private val autoLoginUseCase: AutoLoginUseCase,
    private val reLoginGOCUseCase: AutoLogin,
    private val loginUseCase: LoginUseCase,
) : ViewModel(), DependencyAccessor {

    /**
     * State for errors that sits beside the main screen state. UiStateNone means no error is
     * pending. The two error cases keep the exception that caused them.
     */
    sealed interface UiState {
        data object UiStateNone : UiState {
            override fun toString(): String = "None"
        }

        data class RewardCountError(val error: Exception) : UiState {
            override fun toString(): String = "CanNotGetRewardVideoCount(e=$error)"
        }

        data class RewardInfoDialogError(val error: Exception) : UiState {
            override fun toString(): String = "CanNotShowRewardInfoDialog(e=$error)"
        }
    }

    /**
     * One-shot instructions for the screen. Most come from getNextUiEffect, and a few are sent
     * directly, such as the review dialog, the migration login page, MoveGame and the reward info
     * dialog.
     */
    sealed interface UiEffect {
        data class HandleDeepLink(val deepLinkType: DeepLink?) : UiEffect
        data object ShowTermsPage : UiEffect
        data object ShowPopupNews : UiEffect
        data class ShowBonusLoginDialog(val message: String) : UiEffect
        data object ShowRewardVideoInfoDialog : UiEffect
        data object ShowReviewDialog : UiEffect
        data object ShowGendaIdMigrationDialog : UiEffect
        data object ShowGendaIdLoginPage : UiEffect
        data object ShowReturnBoothDialog : UiEffect
        data class MoveGame(
            val prize: Prize,
            val pageFrom: PageFrom,
            val machineIndex: Int,
            val isFromBoothReturnDialog: Boolean,
        ) : UiEffect
    }

    /**
     * Every input the screen can send. onEvent handles each case exhaustively.
     */
    sealed interface UiEvent {
        data class OnReceiveDeepLinkUri(val uri: Uri) : UiEvent
        data object OnDeepLinkProcessed : UiEvent
        data object OnLoadPendingMyPageUrl : UiEvent
        data class OnRequestLoadUrl(val tab: ScreenType, val url: String) : UiEvent
        data object OnResumeActivity : UiEvent
        data class OnSelectBottomTab(val tab: ScreenType, val pageName: String) : UiEvent
        data object OnReselectBottomTab : UiEvent
        data object OnResetSearch : UiEvent
        data class OnRewardStatusChanged(val isRewardAvailable: Boolean) : UiEvent
        data object OnShowRewardVideoInfoDialog : UiEvent
        data object OnShowGetRewardDialog : UiEvent
        data object OnClosePopupNews : UiEvent
        data object OnCloseTermsPage : UiEvent
        data object OnClickReturnBoothDialogPositiveButton : UiEvent
        data object OnClickReturnBoothDialogNegativeButton : UiEvent
        data object OnCloseBonusLoginDialog : UiEvent
        data class OnClickGendaIdMigrationDialogButton(val isPositive: Boolean) : UiEvent
    }

    /**
     * Pairs a lazily checked predicate with the effect to send when it is true. Because the
     * predicate is not run when the list is built, later conditions are never checked once an
     * earlier one matches.
     */
    data class UiEffectCondition(
        val condition: () -> Boolean,
        val uiEffect: UiEffect,
    )

    /**
     * The SharedFlow has no replay or buffer, so an effect emitted while nothing collects is
     * dropped and is not delivered later.
     */
    private val mutableUiEffects = MutableSharedFlow<UiEffect>()
    val uiEffects: SharedFlow<UiEffect> = mutableUiEffects.asSharedFlow()

    private val mutableUiState = MutableStateFlow(
        app.webview.UiState(),
    )
    /**
     * Also used as the DependencyAccessor state. The uiState property below exposes the same flow.
     */
    override val homeUiState = mutableUiState.asStateFlow()
    val uiState: StateFlow<app.webview.UiState> = homeUiState

    private val mutableMainUiState = MutableStateFlow<UiState>(UiState.UiStateNone)
    val mainUiState = mutableMainUiState.asStateFlow()

    private val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mutableLoading

    /**
     * Starts loading the reward count as soon as the view model is created. A failure only shows
     * up as RewardCountError.
     */
    init {
        refreshRewardVideoCount()
    }

    /**
     * Evaluates the conditions in a coroutine and emits at most one effect. If no condition holds,
     * nothing is sent.
     */
    private fun sendUiEffect() {
        viewModelScope.launch {
            getNextUiEffect()?.let { mutableUiEffects.emit(it) }
        }
    }

    /**
     * Replaces the reward status with fresh repository data. Any exception leaves uiState
     * unchanged and sets mainUiState to RewardCountError instead.
     */
    private fun refreshRewardVideoCount() {
        viewModelScope.launch {
            try {
                mutableUiState.update { state ->
                    val rewardVideoInfo = rewardVideoInfoRepository.getRewardVideoInfo(
                        userKey = prefs.userKey,
                        userId = prefs.userId,
                    )
                    state.withRewardVideoStatus(rewardVideoInfo)
                }
            } catch (e: Exception) {
                mutableMainUiState.value = UiState.RewardCountError(e)
            }
        }
    }

    /**
     * Converts the stored night mode setting through DeviceInfo and applies it to the whole app
     * through AppCompatDelegate.
     */
    private fun applyDefaultNightMode() {
        AppCompatDelegate.setDefaultNightMode(
            DeviceInfo.toNightMode(AppSettings.nightMode.toString()),
        )
    }

    /**
     * Pending messages are fetched up front, so the bonus effect carries the first message. An
     * empty list yields an empty string, and the bonus condition is then false anyway.
     */
    private suspend fun getNextUiEffect(): UiEffect? {
        val messages = sessionRepository.getPendingMessages()
        val firstMessage = messages.firstOrNull().orEmpty()

        // Order is priority: return-booth, terms, news popup, login bonus, migration, deep link.
        // For example, if now is 1,000,000 ms, five minutes is 300,000 ms, so the booth dialog
        // wins when lastPlayDateLong is above 700,000, that is, within the last five minutes.
        val uiEffectConditions = listOf(
            UiEffectCondition(
                condition = {
                    Date().time - TimeUnit.MINUTES.toMillis(5) < prefs.lastPlayDateLong
                },
                uiEffect = UiEffect.ShowReturnBoothDialog,
            ),
            UiEffectCondition(
                condition = { sessionRepository.isTermsUpdateRequired() },
                uiEffect = UiEffect.ShowTermsPage,
            ),
            UiEffectCondition(
                condition = { sessionRepository.shouldShowPopupNews() },
                uiEffect = UiEffect.ShowPopupNews,
            ),
            UiEffectCondition(
                condition = { messages.isNotEmpty() },
                uiEffect = UiEffect.ShowBonusLoginDialog(firstMessage),
            ),
            UiEffectCondition(
                condition = { sessionRepository.isMigrationRequired() },
                uiEffect = UiEffect.ShowGendaIdMigrationDialog,
            ),
            UiEffectCondition(
                condition = { currentDeepLink != null },
                uiEffect = UiEffect.HandleDeepLink(currentDeepLink),
            ),
        )

        // The first condition that holds, in list order, decides the effect.
        return uiEffectConditions.firstOrNull { it.condition() }?.uiEffect
    }

    /**
     * Set by setDeepLink and cleared only by OnDeepLinkProcessed. Until it is cleared, every call
     * to getNextUiEffect that reaches the last condition returns HandleDeepLink again.
     */
    private var currentDeepLink: DeepLink? = null

    /**
     * Both the global flag and the review date check must allow a review.
     */
    private fun requestReviewIfEligible() {
        if (!GlobalData.getInstance().isEnableRequestReview ||
            !Prefs.getInstance().isEnableReviewDate
        ) {
            return
        }

        // The flag is cleared and the date is stamped before emitting, so a second resume does not
        // request the review again.
        GlobalData.getInstance().isEnableRequestReview = false
        Prefs.getInstance().reviewDate = Date()

        viewModelScope.launch {
            mutableUiEffects.emit(UiEffect.ShowReviewDialog)
        }
    }

    /**
     * Clearing the migration flag first keeps its condition from matching again. On the negative
     * path, the next queued effect is shown instead.
     */
    private fun onMigrationDialogButton(isPositive: Boolean) {
        sessionRepository.setMigrationRequired(false)

        if (isPositive) {
            viewModelScope.launch {
                mutableUiEffects.emit(UiEffect.ShowGendaIdLoginPage)
            }
        } else {
            sendUiEffect()
        }
    }

    /**
     * The shown bonus is removed before the next effect is chosen, so the dialog just closed is
     * not picked again and the next message or condition can follow.
     */
    private fun removeShownLoginBonus() {
        viewModelScope.launch {
            sessionRepository.removeShownLoginBonus()
            sendUiEffect()
        }
    }

    private fun setDeepLink(uri: Uri) {
        // A URI that parses to null leaves any earlier deep link in place rather than clearing it.
        currentDeepLink = DeepLink.factory.parse(uri) ?: return
    }

    private val mutableTabs = MutableSharedFlow<ScreenType>()
    private val tabs: SharedFlow<ScreenType> = mutableTabs.asSharedFlow()

    private val mutableNavigation = MutableSharedFlow<Pair<ScreenType, String>>()
    private val navigation: SharedFlow<Pair<ScreenType, String>> = mutableNavigation.asSharedFlow()

    /**
     * Re-emits the currently selected tab. Both reselecting a tab and resetting search use this
     * path.
     */
    private fun navigateToCurrentTab() {
        viewModelScope.launch {
            mutableTabs.emit(homeUiState.value.selectedBottomTab)
        }
    }

    /**
     * Order matters here: night mode is applied only when unset, then a review may be requested,
     * then the next queued effect is chosen. The last two launch separate coroutines, so both can
     * emit on one resume.
     */
    private fun handleResume() {
        if (AppSettings.isNightModeUnset) {
            applyDefaultNightMode()
        }

        requestReviewIfEligible()
        sendUiEffect()
    }

    /**
     * Clears the three last-play values that moveToGame reads. After this, the booth dialog path
     * has no prize or machine index to move to.
     */
    private fun clearLastPlay() {
        prefs.lastPlayDateLong = null
        prefs.lastPlayPrize = null
        prefs.lastPlayMachineIndex = null
    }

    /**
     * Quietly does nothing if either the prize or the machine index is missing. The last-play
     * values are kept after a successful move.
     */
    private fun moveToGame() {
        val prize = prefs.lastPlayPrize ?: return
        val machineIndex = prefs.lastPlayMachineIndex ?: return

        viewModelScope.launch {
            mutableUiEffects.emit(
                UiEffect.MoveGame(
                    prize = prize,
                    pageFrom = PageFrom.Default,
                    machineIndex = machineIndex,
                    isFromBoothReturnDialog = true,
                ),
            )
        }
    }

    /**
     * The isRewardAvailable argument is not read. Only the count already in the state decides
     * visibility.
     */
    private fun updateRewardStatus(isRewardAvailable: Boolean) {
        // Visibility follows the current reward video count only.
        mutableUiState.update {
            val rewardCount = homeUiState.value.rewardStatus.rewardVideoCount
            it.withRewardButtonVisible(LevelPlayAds.isRewardVideoVisible(rewardCount))
        }
    }

    /**
     * Stores the tab first, then sends a screen-move analytics event using the page name supplied
     * with the event.
     */
    private fun selectBottomTab(event: UiEvent.OnSelectBottomTab) {
        mutableUiState.update { it.copy(selectedBottomTab = event.tab) }
        trackSelectedTab(event.pageName)
    }

    /**
     * Count and button visibility are updated together in one update. For example, a count of 2
     * becomes 3, and visibility is recomputed from 3.
     */
    private fun incrementRewardCount() {
        mutableUiState.update { state ->
            val nextCount = state.rewardStatus.rewardVideoCount + 1

            state.copy(
                rewardStatus = state.rewardStatus.copy(
                    rewardVideoCount = nextCount,
                    isVisibleRewardVideoButton = LevelPlayAds.isRewardVideoVisible(nextCount),
                ),
            )
        }
    }

    /**
     * The info dialog effect is sent only after the fetch succeeds. On an exception no dialog is
     * shown, and mainUiState becomes RewardInfoDialogError.
     */
    private fun loadRewardVideoInfo() {
        viewModelScope.launch {
            try {
                mutableUiState.update { state ->
                    val rewardVideoInfo = rewardVideoInfoRepository.getRewardVideoInfo(
                        userKey = prefs.userKey,
                        userId = prefs.userId,
                    )
                    state.withRewardVideoStatus(rewardVideoInfo)
                }
                mutableUiEffects.emit(UiEffect.ShowRewardVideoInfoDialog)
            } catch (e: Exception) {
                mutableMainUiState.value = UiState.RewardInfoDialogError(e)
            }
        }
    }

    /**
     * Sends the page name along with the app version read from globals.
     */
    private fun trackSelectedTab(pageName: String) {
        val rawAppVersion = globals.methods.appVersion
        analyticsRepository.sendScreenMove(pageName, rawAppVersion)
    }

    /**
     * Single entry point for UI events. Handlers either change state directly or launch coroutines
     * that emit on the flows.
     */
    fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.OnReceiveDeepLinkUri -> setDeepLink(event.uri)
            UiEvent.OnClickReturnBoothDialogPositiveButton -> moveToGame()
            UiEvent.OnClickReturnBoothDialogNegativeButton -> clearLastPlay()
            is UiEvent.OnClickGendaIdMigrationDialogButton -> onMigrationDialogButton(event.isPositive)
            UiEvent.OnCloseBonusLoginDialog -> removeShownLoginBonus()
            UiEvent.OnClosePopupNews -> sessionRepository.setPopupNewsVisible(false)
            UiEvent.OnCloseTermsPage -> sessionRepository.setTermsPageVisible(false)
            // Clearing the link stops the last condition in getNextUiEffect from matching again.
            UiEvent.OnDeepLinkProcessed -> currentDeepLink = null
            is UiEvent.OnRequestLoadUrl -> {
                viewModelScope.launch {
                    mutableNavigation.emit(Pair(event.tab, event.url))
                }
            }
            UiEvent.OnLoadPendingMyPageUrl -> {
                // Called once the pending My Page URL has been loaded, so it is not loaded a
                // second time.
                mutableUiState.update { state -> state.copy(pendingMyPageUrl = null) }
            }
            UiEvent.OnResumeActivity -> handleResume()
            is UiEvent.OnSelectBottomTab -> selectBottomTab(event)
            UiEvent.OnShowRewardVideoInfoDialog -> loadRewardVideoInfo()
            UiEvent.OnShowGetRewardDialog -> incrementRewardCount()
            UiEvent.OnReselectBottomTab -> navigateToCurrentTab()
            UiEvent.OnResetSearch -> navigateToCurrentTab()
            is UiEvent.OnRewardStatusChanged -> updateRewardStatus(event.isRewardAvailable)
        }
    }

    /**
     * Exposed through DependencyAccessor. They carry URL load requests and tab reselections.
     */
    override val urlRequests = navigation
    override val reselectedTabs = tabs

    /**
     * The loading flag is true only while the use case runs, and is reset before either callback
     * is invoked.
     */
    fun autoLogin(
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        viewModelScope.launch {
            mutableLoading.value = true
            val result = autoLoginUseCase.autoLogin()
            mutableLoading.value = false

            result.fold(
                onSuccess = { onSuccess() },
                onFailure = { error -> onFailure(error) },
            )
        }
    }

    /**
     * Same loading and callback pattern as autoLogin, but it runs the relogin use case through
     * execute.
     */
    fun reLoginGoc(
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        viewModelScope.launch {
            mutableLoading.value = true
            val result = reLoginGOCUseCase.execute()
            mutableLoading.value = false

            result.fold(
                onSuccess = { onSuccess() },
                onFailure = { error -> onFailure(error) },
            )
        }
    }

    /**
     * Passes this view model as the DependencyAccessor to the login use case, which then calls the
     * callbacks itself. The loading flag is not changed on this path.
     */
    fun loginByUserKey(
        userKey: String,
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        viewModelScope.launch {
            loginUseCase.loginWithUserKey(
                userKey = userKey,
                dependencyAccessor = this@HomeViewModel,
                onSuccess = onSuccess,
                onFailure = onFailure,
            )
        }
    }
}
