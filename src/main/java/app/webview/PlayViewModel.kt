/*
 * Runs the play screen for a remote prize booth shown as a live video stream. UI actions arrive
 * through onEvent, and booth and connection events arrive through socketListener and
 * connectionCallback, which are registered on NewSocketNetworkService. Both feed one state machine
 * held mostly in uiState.boothStatus and uiState.playerViewState, with dialogState,
 * assistGaugeState, pointState and countdownSecond beside it. Playback starts whenever the
 * companion's shared authToken becomes non-empty and stops in cleanupPlayback, which empties it
 * again. GameEvent.OnCreatedSurface must arrive before any path touches mediaPlayerHelper, and
 * GameEvent.Init before any path touches soundHelper, because both are lateinit. The countdown and
 * the 8-second assist timeout run in viewModelScope and write back into the same state.
 */
package app.webview

import android.app.Application
import android.os.Bundle
import android.view.SurfaceView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.levelplay.LevelPlayAds
import app.ads.levelplay.SoundManager
import app.ads.levelplay.StreamPlayer
import app.analytics.AnalyticsEvent
import app.analytics.CustomEvent
import app.api.AnalyticsRepository
import app.api.CrashlyticsRepository
import app.api.PlayingPrizeInfoRepo
import app.api.TicketSpRepository
import app.util.applicationContextOf
import app.model.BoothStatus
import app.model.CampaignPoint
import com.calvotor.segacatcher.domain.model.PlayTutorialType
import app.model.PlayingPrize
import app.model.UserTicketSp
import app.button.DisplayText as TextResource
import app.usecase.PrizePaymentUseCase
import app.usecase.PrizeRequestUseCase
import app.util.AppSettings
import logging.Logger
import com.calvotor.segacatcher.R
import com.calvotor.segacatcher.analytics.adjust.AdjustUtils
import com.calvotor.segacatcher.domain.model.AssistGaugeState
import com.calvotor.segacatcher.domain.model.CampaignCondition
import com.calvotor.segacatcher.domain.model.Machine
import com.calvotor.segacatcher.domain.model.MoveType
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.global.Endpoint
import com.calvotor.segacatcher.global.GlobalData
import com.calvotor.segacatcher.global.PaymentType
import com.calvotor.segacatcher.global.Prefs
import com.calvotor.segacatcher.global.URLs
import com.calvotor.segacatcher.service.NewSocketNetworkService
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds the collaborators used for balances, prize info, play and prize tracking, analytics and
 * banner ads; application is only handed to AndroidViewModel.
 */
class PlayViewModel(
    private val prefs: Prefs,                                 // 永続化されたプリファレンスへのアクセス
    private val ticketSpRepository: TicketSpRepository,       // チケットおよびSP残高の取得に関する操作
    private val playingPrizeInfoRepository: PlayingPrizeInfoRepo, // 景品のプレイ状態・情報を取得する
    private val trackPlayStartEventUseCase: PrizePaymentUseCase,  // ユーザーがプレイを開始したことを記録する
    private val trackPrizeGetEventUseCase: PrizeRequestUseCase,   // 景品をゲットしたことを記録する
    private val adjustUtils: AdjustUtils,                     // Adjust分析ユーティリティ
    private val analyticsRepository: AnalyticsRepository,     // 分析イベントの送信
    private val ironSourceHelper: LevelPlayAds,               // IronSourceヘルパークラス
    private val crashlyticsRepository: CrashlyticsRepository, // クラッシュ分析イベントの送信
    application: Application,                                 // AndroidViewModel の基底用 Application
) : AndroidViewModel(application) {

    /**
     * Assigned from GameEvent.Init in initialize; until then any socket callback or control event
     * that stops or plays a sound throws UninitializedPropertyAccessException.
     */
    private lateinit var soundHelper: SoundManager

    /**
     * Created in setupMediaPlayer from GameEvent.OnCreatedSurface; cleanupPlayback,
     * observeAuthToken and UrlPlaybackCollector all call it, so the surface event has to come
     * first.
     */
    private lateinit var mediaPlayerHelper: StreamPlayer

    /**
     * Index into machineList for the booth being shown; every serviceProductId sent to the socket
     * (startPlay, cancelPlay) and every camera check reads machineList at this index.
     */
    private var selectedMachineIndex = 0

    /**
     * Guards startService so the auth observer and the socket service are started at most once;
     * within this class only UrlPlaybackCollector.emit sets it back to false.
     */
    private var serviceStarted = false

    /** 認証トークン監視ジョブ */
    private var authJob: Job? = null

    /** 決済方法  */
    private var paymentType: PaymentType? = null

    /** コンティニュー時間を延長できるか */
    private var canExtendContinue = false

    /** SPチャージ済みか */
    private var isSpCharged = false

    /** コンティニュープレイか */
    private var isContinuePlay = false

    /**
     * Set to true by the first onMessageCode call and never set back within this class; from then
     * on onCurrentMoneyUpdated turns into a kick-out through handleSessionResult.
     */
    private var prizeOutReceived = false

    /** 別の筐体へ切り替え中 */
    private var changingBooth = false

    /** カウントダウンジョブ */
    private var countdownJob: Job? = null

    /** アシストのタイムアウト（8秒）ジョブ */
    private var assistTimeoutJob: Job? = null

    /** ブース復帰ダイアログから遷移してきたか */
    private var fromBoothReturn: Boolean = false

    /**
     * Single snapshot of the screen; every write goes through update with copy, so fields written
     * by different callbacks are not lost to a stale read-modify-write.
     */
    private val _uiState = MutableStateFlow(GameUiState())
    val uiState: StateFlow<GameUiState> = _uiState

    /**
     * Created with no replay and no extra buffer: emit suspends until every current collector has
     * taken the event, and an event emitted while nothing collects is dropped.
     */
    private val _uiEvent = MutableSharedFlow<PlayUiEvent>()
    val uiEvent: SharedFlow<PlayUiEvent> = _uiEvent.asSharedFlow()

    /**
     * Only one dialog exists at a time; assigning a new value replaces whatever was shown, which
     * is why callers check isAllowed or DialogState.None first.
     */
    private val _dialogState = MutableStateFlow<DialogState>(DialogState.None)

    /**
     * 表示するダイアログの状態
     */
    val dialogState: StateFlow<DialogState> = _dialogState

    /**
     * The flow itself is never reassigned; code writes animationStatus.value.value, changing the
     * inner Compose state, so the UI has to observe that state rather than new flow emissions.
     */
    val animationStatus = MutableStateFlow(mutableStateOf<PrizeState>(PrizeState.None))

    /**
     * Starts Disabled; onMessageCode replaces it from resolveAssistGaugeState, and play, prize-out
     * and count callbacks move it between Idle, OthersPlaying and SelfPlaying.
     */
    private val _assistGaugeState = MutableStateFlow<AssistGaugeState>(AssistGaugeState.Disabled)

    /**
     * アシストゲージの状態
     */
    val assistGaugeState: StateFlow<AssistGaugeState> = _assistGaugeState

    /**
     * Placeholder until initialize picks TicketAndSp or Campaign from the prize's campaign
     * condition; onPaymentSuccess and balance fetches later replace only the user balance inside
     * it.
     */
    private val _pointState = MutableStateFlow<PlayRequirement>(PlayRequirement.TicketAndSp())

    /**
     * チケット・SP またはキャンペーンポイントの状態
     */
    val pointState: StateFlow<PlayRequirement> = _pointState

    /**
     * Remaining seconds written by startCountdown; the countdown loop also reads it back to decide
     * when to stop.
     */
    private val _countdownSecond = MutableStateFlow(0)

    /**
     * カウントダウンの残り秒数
     */
    val countdownSecond: StateFlow<Int> = _countdownSecond.asStateFlow()

    /**
     * Null until refreshAdState finishes loading a banner.
     */
    private val _adState = MutableStateFlow<LevelPlayBannerAdView?>(null)
    val adState: StateFlow<LevelPlayBannerAdView?> = _adState.asStateFlow()

    /**
     * Copied from the prize in initialize; the next and previous buttons wrap around its size, so
     * it must not be empty.
     */
    private var machineList: List<Machine> = emptyList()

    /** StateTracking ログ用の連番 */
    private val eventCounter = AtomicInteger(0)

    /**
     * All three collectors below only log and run for the whole lifetime of viewModelScope.
     */
    init {
        viewModelScope.launch {
            uiState.collect { state ->
                Logger.log(LOG_TAG_STATE, "uiState changed: $state")
            }
        }
        viewModelScope.launch {
            assistGaugeState.collect { assistGauge ->
                Logger.log(LOG_TAG_STATE, "assistGaugeState changed: $assistGauge")
            }
        }
        viewModelScope.launch {
            // Both map flows re-emit on every uiState change, even when their own field is
            // unchanged, so this logs once per uiState write and once per gauge change.
            combine(
                uiState.map { it.boothStatus },
                assistGaugeState,
                uiState.map { it.playerViewState },
            ) { boothStatus, assistGauge, playerView ->
                Triple(boothStatus, assistGauge, playerView)
            }.collect { (boothStatus, assistGauge, playerView) ->
                Logger.log(
                    LOG_TAG_STATE,
                    "boothStatus=$boothStatus, assistGauge=$assistGauge, playerView=$playerView"
                )
            }
        }
    }

    // ============================================================
    // 映像プレイヤーのリスナー
    // ============================================================
    private val mediaCallback = object : StreamPlayer.Listener {
        // Each time the stream starts rendering, the view is forced back to the front camera;
        // switchCamera does nothing on machines that cannot switch.
        override fun onRenderStart() {
            // フロントカメラのとき以外はフロントカメラへ切り替える
            if (!uiState.value.isFrontCamera) {
                switchCamera(true)
            }
        }

        override fun onFailure(exception: Exception) {
        }

        override fun onQualityChanged(mediaConnectionStatus: StreamPlayer.SignalQuality) {
        }
    }

    // ============================================================
    // Socket のコネクションリスナー
    // ============================================================
    private val connectionCallback = object : NewSocketNetworkService.ConnectionCallback {
        // Shows the socket-closed kick-out without the booth-change option, unless a booth switch
        // is running or another dialog is already up.
        override fun onConnectionStarted() {
            if (!changingBooth && dialogState.value == DialogState.None) {
                showErrorMessage(false)
            }
        }

        // Same guard as onConnectionStarted, but passes no flag, so the kick-out offers a booth
        // change unless the screen was opened from the booth-return dialog.
        override fun onConnectionFailed() {
            if (!changingBooth && dialogState.value == DialogState.None) {
                showErrorMessage()
            }
        }

        override fun onConnectionRestored() {}
    }

    // ============================================================
    // Socket のイベントリスナー
    // ============================================================
    private val socketListener = object : NewSocketNetworkService.SocketEventListener {
        // Only the watcher count changes, and it is read from the service rather than the bundle;
        // wait number and wait people stay as they were.
        override fun onReserveNumberChanged(bundle: Bundle?) {
            _uiState.update {
                it.copy(
                    reserveStatus = it.reserveStatus.copy(
                        watcherCount = NewSocketNetworkService.getService().reserveNumber
                    )
                )
            }
        }

        // Handles a prize-out: GET_PRIZE is written first so later checks see it, open dialogs are
        // cleared, the pending 8-second assist timeout is cancelled so it cannot raise
        // AssistFailed after the prize came out, then the animation, gauge, tracking, review flag,
        // stock and lock follow in that order.
        override fun onGameStateChanged(bundle: Bundle?, isNoStock: Boolean) {
            val eventId = eventCounter.incrementAndGet()
            Logger.log(
                LOG_TAG_STATE,
                "[$eventId] onPrizeOut START: isNoStock=$isNoStock" +
                        ", currentBoothStatus=${uiState.value.boothStatus}" +
                        ", currentAssistGauge=${assistGaugeState.value}" +
                        ", currentPlayerView=${uiState.value.playerViewState}" +
                        ", thread=${Thread.currentThread().name}"
            )

            // 受取表示
            _uiState.update { it.copy(boothStatus = BoothStatus.GET_PRIZE) }
            Logger.log(LOG_TAG_STATE, "[$eventId]   -> boothStatus updated to GET_PRIZE")

            // 残っているダイアログをクリア
            _dialogState.value = DialogState.None
            Logger.log(LOG_TAG_STATE, "[$eventId]   -> dialogState cleared")

            cancelAssistTimeout()
            Logger.log(LOG_TAG_STATE, "[$eventId]   -> assistTimeout cancelled")

            // Launches a coroutine, so the sound and PrizeState.PrizeGet are applied after this
            // callback returns.
            startGetPrizeAnimation(bundle, isNoStock)

            (assistGaugeState.value as? AssistGaugeState.Enabled.SelfPlaying)?.let { playing ->
                // ゲージカウントを増やす
                _assistGaugeState.value = playing.updateCurrentCount()
                Logger.log(LOG_TAG_STATE, "[$eventId]   -> assistGaugeState updated: ${assistGaugeState.value}")
            }

            // 景品獲得イベントを記録する
            uiState.value.prize?.let { prize ->
                paymentType?.let { type ->
                    viewModelScope.launch {
                        // Runs only when a prize is set and startPlay has already stored a
                        // paymentType; a failed tracking call is logged and does not touch the UI.
                        trackPrizeGetEventUseCase.requestPrize(prize, type).exceptionOrNull()?.let { error ->
                            Logger.error(LOG_TAG, "Failed to track prize get event", error)
                        }
                    }
                }
            }

            // Checked after GET_PRIZE was written above, so this branch runs only if isPlaying()
            // counts GET_PRIZE as playing.
            if (uiState.value.boothStatus.isPlaying()) {
                // The review flag is cleared first and set again only when both conditions hold;
                // for example 5 consecutive games with an allowed date gives true, while 6 leaves
                // it false.
                GlobalData.getInstance().setEnableRequestReview(false)
                if (GlobalData.getInstance().getConsecutiveGamesNum() <= 5 &&
                    Prefs.getInstance().isEnableReviewDate()
                ) {
                    GlobalData.getInstance().setEnableRequestReview(true)
                }
            }

            // Reloads the stock count shown on screen; it needs both prize and machine in uiState
            // and keeps the old count on failure.
            refreshRemainingStock()

            // Without stock no lock is applied here; the kick-out for that case comes later from
            // onAnimationStatusChanged when the prize animation reports FinishPrizeGet.
            if (!isNoStock) {
                _uiState.update { it.copy(playerViewState = PlayerViewState.PRIZE_OUT_LOCK) }
            }

            // Values read once at the end purely for the END log line.
            val finalBoothStatus = uiState.value.boothStatus
            val finalAssistGauge = assistGaugeState.value
            val finalPlayerView = uiState.value.playerViewState
            Logger.log(
                LOG_TAG_STATE,
                "[$eventId] onPrizeOut END: finalBoothStatus=$finalBoothStatus" +
                        ", finalAssistGauge=$finalAssistGauge" +
                        ", finalPlayerView=$finalPlayerView"
            )
        }

        // Resets for forward input: effects stop, the camera goes to the side view where the
        // machine allows it, any view lock is cleared and forward input is accepted.
        override fun onSessionReset(bundle: Bundle?) {
            Logger.log(LOG_TAG, "machineStatusWaitingFront: ")

            soundHelper.stopSe()
            switchCamera(false)
            clearPlayerLock()
            _uiState.update { it.copy(boothStatus = BoothStatus.INPUT_ACCEPT_FORWARD) }
        }

        // Outside play the view gets ABNORMAL_LOCK; during play the event only goes to analytics
        // so the running game is not covered.
        override fun onReservationUpdated(bundle: Bundle?) {
            if (uiState.value.boothStatus.isPlaying()) {
                // プレイ中はロックを出さずに記録のみ行う
                logInvalidEvent("onAbnormalEndLock")
                return
            }
            _uiState.update { it.copy(playerViewState = PlayerViewState.ABNORMAL_LOCK) }
        }

        // Treated as a kick-out with the error flag set; the bundle's message, if any, becomes the
        // dialog text.
        override fun onResumeResult(bundle: Bundle?) {
            Logger.log(LOG_TAG, "paymentResponseLimitTotalPlay: $bundle")
            handleSessionResult(bundle, true)
        }

        // The continue countdown and CONTINUE_ACCEPT are applied even when the gauge is disabled;
        // only an enabled gauge is rebuilt as SelfPlaying from the service's accumulated play
        // count, which may immediately start an assist request.
        override fun onAssistContinueAccept(bundle: Bundle?) {
            startCountdown(NewSocketNetworkService.getBoothConfig().assistContinueSeconds)
            updateBoothStatus(BoothStatus.CONTINUE_ACCEPT)
            val enabled = assistGaugeState.value as? AssistGaugeState.Enabled ?: return
            val accumulatedPlayCount = NewSocketNetworkService.getService().accumulatedPlayCount
            val playing = AssistGaugeState.Enabled.SelfPlaying(enabled.maxAssistCount, accumulatedPlayCount)
            _assistGaugeState.value = playing
            sendAssistRequestIfNeeded(playing)
        }

        // Outside play the view gets CHARGING_LOCK; during play the event is only logged to
        // analytics.
        override fun onErrorCode(bundle: Bundle?) {
            Logger.log(LOG_TAG, "onCPChargeLock: ")
            if (uiState.value.boothStatus.isPlaying()) {
                // プレイ中はロックを出さずに記録のみ行う
                logInvalidEvent("onCPChargeLock")
                return
            }
            _uiState.update { it.copy(playerViewState = PlayerViewState.CHARGING_LOCK) }
        }

        // Takes the new balance from the bundle (a bundle that does not parse leaves the old
        // balance), records the play, and moves an enabled gauge to SelfPlaying. A first play
        // starts the start animation, whose FinishReady later starts BGM and the play countdown; a
        // continue play skips the animation and starts both at once.
        override fun onPaymentSuccess(bundle: Bundle?) {
            when (pointState.value) {
                is PlayRequirement.Campaign -> {
                    // The update writes a copy of this captured value, not of whatever the flow
                    // holds at write time.
                    val campaign = pointState.value as PlayRequirement.Campaign
                    CampaignPoint.fromBundle(bundle)?.let { point ->
                        _pointState.update { campaign.copy(userPoint = point) }
                    }
                }

                is PlayRequirement.TicketAndSp -> {
                    val ticketAndSp = pointState.value as PlayRequirement.TicketAndSp
                    UserTicketSp.fromBundle(bundle)?.let { userTicketAndSp ->
                        _pointState.update { ticketAndSp.copy(userTicketAndSp = userTicketAndSp) }
                    }
                }
            }
            // Persists last-play and first-play data before any sound or countdown starts, so it
            // is stored even if the animation never finishes.
            recordPlay()
            (assistGaugeState.value as? AssistGaugeState.Enabled)?.let { enabled ->
                _assistGaugeState.value = enabled.toSelfPlaying()
            }
            if (!isContinuePlay) {
                startPlayAnimation()
                return
            }
            playBgm(SoundManager.BgmType.PLAYING)
            startCountdown(NewSocketNetworkService.getBoothConfig().playSeconds)
        }

        // Before any onMessageCode call this event is ignored.
        override fun onCurrentMoneyUpdated(bundle: Bundle?) {
            if (prizeOutReceived) {
                handleSessionResult(bundle, true)
            }
        }

        // Lifts any lock, going back to LOADING while the booth is still loading and to NORMAL
        // otherwise.
        override fun onAbnormalEndUnlock(bundle: Bundle?) {
            _uiState.update {
                it.copy(
                    playerViewState = if (uiState.value.boothStatus == BoothStatus.LOADING) {
                        PlayerViewState.LOADING
                    } else {
                        PlayerViewState.NORMAL
                    }
                )
            }
        }

        // Ends in a kick-out with the error flag set, unless dialogs are blocked or the booth is
        // loading.
        override fun onStatusUpdate(bundle: Bundle?) {
            handleSessionResult(bundle, true)
        }

        // Same unlock rule as onAbnormalEndUnlock: LOADING while the booth loads, NORMAL
        // otherwise.
        override fun onSystemError(bundle: Bundle?) {
            Logger.log(LOG_TAG, "onCPChargeUnlock: ")
            _uiState.update {
                it.copy(
                    playerViewState = if (uiState.value.boothStatus == BoothStatus.LOADING) {
                        PlayerViewState.LOADING
                    } else {
                        PlayerViewState.NORMAL
                    }
                )
            }
        }

        // Recomputes the queue state from the service counters; onCountdownFinished also calls
        // this directly after a continue timeout.
        override fun onRoomReady() {
            val eventId = eventCounter.incrementAndGet()
            val waitNum = NewSocketNetworkService.getService().waitNum
            val waitPeople = NewSocketNetworkService.getService().waitPeople
            Logger.log(
                LOG_TAG_STATE,
                "[$eventId] onReservationStatusChanged START: waitNum=$waitNum" +
                        ", waitPeople=$waitPeople" +
                        ", currentBoothStatus=${uiState.value.boothStatus}" +
                        ", currentAssistGauge=${assistGaugeState.value}" +
                        ", thread=${Thread.currentThread().name}"
            )
            Logger.log(LOG_TAG, "onReservationStatusChanged: Thread=${Thread.currentThread().name}")
            Logger.log(LOG_TAG, "onReservationStatusChanged: waitNum = $waitNum")
            Logger.log(LOG_TAG, "onReservationStatusChanged: waitPeople = $waitPeople")

            // Positional copy arguments follow ReserveStatus's order of waitNum, waitPeople,
            // reserveNumber, the same order used in onMessageCode.
            _uiState.update {
                it.copy(
                    reserveStatus = it.reserveStatus.copy(
                        waitNum,
                        waitPeople,
                        NewSocketNetworkService.getService().reserveNumber
                    )
                )
            }

            // プレイ中・受取ロック中は状態を切り替えない
            if (!uiState.value.boothStatus.isPlaying() &&
                !uiState.value.boothStatus.isOccupying() &&
                uiState.value.playerViewState != PlayerViewState.PRIZE_OUT_LOCK
            ) {
                (assistGaugeState.value as? AssistGaugeState.Enabled)?.let { enabled ->
                    _assistGaugeState.value = if (waitNum == 0) enabled.toIdle() else enabled.toOthersPlaying()
                }
                // With a queue position (waitNum not -1): position 2 gives RESERVED; position 0
                // with waitPeople 2 opens the play-accept window; position 0 with nobody waiting
                // gives PLAYABLE.
                if (waitNum != -1) {
                    if (waitNum != 0) {
                        updateBoothStatus(BoothStatus.RESERVED)
                    } else if (waitPeople >= 1) {
                        acceptPlay()
                    } else {
                        updateBoothStatus(BoothStatus.PLAYABLE)
                    }
                } else {
                    // Without a queue position the booth is FULL once waitPeople reaches the
                    // limit, for example 3 people with a limit of 3; a missing limit counts as 0,
                    // so it is always FULL.
                    val maxReservationCount = NewSocketNetworkService.getBoothConfig().maxReservationCount ?: 0
                    if (waitPeople >= maxReservationCount) {
                        updateBoothStatus(BoothStatus.FULL)
                    } else {
                        updateBoothStatus(BoothStatus.RESERVABLE)
                    }
                }
                Logger.log(
                    LOG_TAG_STATE,
                    "[$eventId] onReservationStatusChanged END: newBoothStatus=${uiState.value.boothStatus}" +
                            ", newAssistGauge=${assistGaugeState.value}" +
                            ", thread=${Thread.currentThread().name}"
                )
            }
        }

        // Ends in a kick-out with the error flag set, under the same conditions as every
        // handleSessionResult call.
        override fun onServerNotice(bundle: Bundle?) {
            handleSessionResult(bundle, true)
        }

        // The player's turn starts: locks clear, the front camera is selected, and input is
        // accepted on the side given by the machine's moveType; nothing changes when no machine is
        // set.
        override fun onPlayerJoined(bundle: Bundle?) {
            Logger.log(LOG_TAG, "initXWaiting: ")
            clearPlayerLock()
            try {
                val machine = uiState.value.machine
                if (machine != null) {
                    switchCamera(true)
                    _uiState.update {
                        it.copy(
                            boothStatus = if (machine.moveType == MoveType.RIGHT) {
                                BoothStatus.INPUT_ACCEPT_RIGHT
                            } else {
                                BoothStatus.INPUT_ACCEPT_LEFT
                            }
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Only a SelfPlaying gauge that is not yet full changes: a count of 0 resets it, any other
        // count is stored as pending. With a maximum of 5 and a current count of 5 the event is
        // ignored.
        override fun onPlayerCountChanged(count: Int) {
            Logger.log(
                LOG_TAG,
                "onUpdateAccumulatedPlayCount: count=$count, Thread=${Thread.currentThread().name}"
            )
            (assistGaugeState.value as? AssistGaugeState.Enabled.SelfPlaying)?.let { playing ->
                if (playing.currentCount < playing.maxAssistCount) {
                    _assistGaugeState.value = if (count == 0) playing.resetCount() else playing.setPendingCount(count)
                }
            }
        }

        // Shows the shortage dialog for the current payment mode, then recalculates status.
        // waitPeople is checked before the limit here, so 0 people gives PLAYABLE even when the
        // limit is missing and counts as 0.
        override fun onShortageBalance(bundle: Bundle?) {
            when (pointState.value) {
                is PlayRequirement.Campaign -> _dialogState.value = DialogState.ShortageCp(onClickOk = {})
                is PlayRequirement.TicketAndSp -> _dialogState.value = DialogState.ChargeSP(
                    onClickCharge = { requestSpCharge() },
                    onClickClose = {},
                )
            }
            val waitPeople = NewSocketNetworkService.getService().waitPeople
            val maxReservationCount = NewSocketNetworkService.getBoothConfig().maxReservationCount ?: 0
            val boothStatus = if (waitPeople == 0) {
                BoothStatus.PLAYABLE
            } else if (maxReservationCount <= waitPeople) {
                BoothStatus.FULL
            } else {
                BoothStatus.RESERVABLE
            }
            _uiState.update { it.copy(boothStatus = boothStatus) }
        }

        // Maps the booth's status code into a boothStatus and a queue snapshot, resolves the gauge
        // and ends a booth switch by clearing changingBooth. During CONTINUE_ACCEPT it returns
        // early, leaving status and changingBooth unchanged but still setting prizeOutReceived.
        override fun onMessageCode(value: Int, message: String) {
            val eventId = eventCounter.incrementAndGet()
            Logger.log(
                LOG_TAG_STATE,
                "[$eventId] auth START: value=$value" +
                        ", currentBoothStatus=${uiState.value.boothStatus}" +
                        ", currentAssistGauge=${assistGaugeState.value}" +
                        ", thread=${Thread.currentThread().name}"
            )
            Logger.log(LOG_TAG, "auth: value=$value, Thread=${Thread.currentThread().name}")
            prizeOutReceived = true
            if (uiState.value.boothStatus == BoothStatus.CONTINUE_ACCEPT) {
                return
            }
            // Code 1 gives PLAYABLE, 2 gives FULL or RESERVABLE against the reservation limit, and
            // 3 to 7 give MAINTENANCE; any other code throws IllegalStateException out of the
            // callback before state or changingBooth are touched.
            val boothStatus = when (value) {
                1 -> BoothStatus.PLAYABLE
                2 -> {
                    val maxReservationCount = NewSocketNetworkService.getBoothConfig().maxReservationCount ?: 0
                    if (maxReservationCount <= NewSocketNetworkService.getService().waitPeople) {
                        BoothStatus.FULL
                    } else {
                        BoothStatus.RESERVABLE
                    }
                }

                3, 4, 5, 6, 7 -> BoothStatus.MAINTENANCE
                else -> error("Unknown Status Value: value = $value, message = $message")
            }
            val service = NewSocketNetworkService.getService()
            val waitPeople = service.waitPeople
            val reserveNumber = service.reserveNumber
            val waitNum = service.waitNum
            val reserveStatus = ReserveStatus(waitNum, waitPeople, reserveNumber)
            _uiState.update { it.copy(boothStatus = boothStatus, reserveStatus = reserveStatus) }
            // The maintenance kick-out is raised before the gauge is resolved, and
            // resolveAssistGaugeState returns Disabled for MAINTENANCE.
            if (boothStatus == BoothStatus.MAINTENANCE) {
                showMaintenanceKickOut(message)
            }
            Logger.log(LOG_TAG, "auth: resolveAssistGaugeState on Thread=${Thread.currentThread().name}")
            _assistGaugeState.value = resolveAssistGaugeState(boothStatus)
            changingBooth = false
            Logger.log(
                LOG_TAG_STATE,
                "[$eventId] auth END: newBoothStatus=${uiState.value.boothStatus}" +
                        ", newAssistGauge=${assistGaugeState.value}" +
                        ", thread=${Thread.currentThread().name}"
            )
        }

        // The booth goes back to PLAYABLE and the SP charge dialog opens, replacing any current
        // dialog without an isAllowed check.
        override fun onContinueResult(bundle: Bundle?) {
            Logger.log(LOG_TAG, "paymentResponseCPCharge: ")
            _uiState.update { it.copy(boothStatus = BoothStatus.PLAYABLE) }
            _dialogState.value = DialogState.ChargeSP(
                onClickCharge = { requestSpCharge() },
                onClickClose = {},
            )
        }

        // Ends in a kick-out with the error flag set, under the same conditions as the other
        // handleSessionResult callers.
        override fun onPlayInfo(bundle: Bundle?) {
            Logger.log(LOG_TAG, "paymentResponseInUse: $bundle")
            handleSessionResult(bundle, true)
        }

        // Same rule as onConnectionStarted: the socket-closed kick-out without booth change, only
        // when no switch is running and no dialog is shown.
        override fun onCloseSocket(bundle: Bundle?) {
            Logger.log(LOG_TAG, "closeSocket: ")
            if (!changingBooth && dialogState.value == DialogState.None) {
                showErrorMessage(false)
            }
        }

        // Stops effects and returns to idle BGM, counts one more round on a SelfPlaying gauge and
        // may start an assist request. Unless that request put the booth into ASSIST_REQUESTING,
        // it opens the continue window with the charge-extended seconds when isSpCharged is set
        // and the normal continue seconds otherwise.
        override fun onPayment(bundle: Bundle?) {
            soundHelper.stopSe()
            playBgm(SoundManager.BgmType.IDLE)
            (assistGaugeState.value as? AssistGaugeState.Enabled.SelfPlaying)?.let { playing ->
                val updated = playing.updateCurrentCount()
                _assistGaugeState.value = updated
                sendAssistRequestIfNeeded(updated)
            }
            if (uiState.value.boothStatus != BoothStatus.ASSIST_REQUESTING) {
                if (isSpCharged) {
                    startCountdown(NewSocketNetworkService.getBoothConfig().chargeContinueSeconds)
                    NewSocketNetworkService.getService().socketHelper?.notifyCharged()
                    canExtendContinue = false
                } else {
                    startCountdown(NewSocketNetworkService.getBoothConfig().continueSeconds)
                }
                _uiState.update { it.copy(boothStatus = BoothStatus.CONTINUE_ACCEPT) }
            }
        }

        // Refreshes the stock count and lifts the prize-out lock, going back to LOADING or NORMAL
        // by the booth status.
        override fun onPrizeOutUnlock(bundle: Bundle?) {
            refreshRemainingStock()
            _uiState.update {
                it.copy(
                    playerViewState = if (uiState.value.boothStatus == BoothStatus.LOADING) {
                        PlayerViewState.LOADING
                    } else {
                        PlayerViewState.NORMAL
                    }
                )
            }
        }
    }

    private fun updateBoothStatus(newBoothStatus: BoothStatus) {
        _uiState.update { it.copy(boothStatus = newBoothStatus) }
    }

    /**
     * Every non-NORMAL view state, LOADING included, becomes NORMAL.
     */
    private fun clearPlayerLock() {
        if (uiState.value.playerViewState != PlayerViewState.NORMAL) {
            _uiState.update { it.copy(playerViewState = PlayerViewState.NORMAL) }
        }
    }

    /**
     * Nulling the reference makes a later cancel a no-op.
     */
    private fun cancelAssistTimeout() {
        assistTimeoutJob?.cancel()
        assistTimeoutJob = null
    }

    /**
     * Sends a string snapshot of the screen state with the ignored event's name; a null prize or
     * machine is sent as the text of toString().
     */
    private fun logInvalidEvent(eventName: String) {
        val state = uiState.value
        analyticsRepository.logCustomEvent(
            CustomEvent.RESERVE_INVALID_EVENT_FROM_BOOTH,
            mapOf(
                "event" to eventName,
                "boothStatus" to state.boothStatus.toString(),
                "reserveStatus" to state.reserveStatus.toString(),
                "prize" to state.prize.toString(),
                "playerViewState" to state.playerViewState.toString(),
                "playingMachineInfo" to state.machine.toString(),
                "machineCount" to machineList.size.toString(),
            )
        )
    }

    /**
     * A balance shortage opens the charge dialog (tickets and SP) or the campaign-shortage dialog
     * instead of reserving.
     */
    private fun reserveBooth() {
        if (pointState.value.isShortage()) {
            when (pointState.value) {
                is PlayRequirement.TicketAndSp -> _dialogState.value = DialogState.ChargeSP(
                    onClickCharge = { requestSpCharge() },
                    onClickClose = {},
                )

                is PlayRequirement.Campaign -> _dialogState.value = DialogState.ShortageCp(onClickOk = {})
            }
            return
        }
        requestReservation()
    }

    /**
     * An assist in flight turns the maintenance kick-out into the assist-failed dialog; otherwise
     * the booth's message is shown, but only once the booth has left LOADING.
     */
    private fun showMaintenanceKickOut(message: String) {
        if (shouldShowAssistFailedDialog()) {
            cancelAssistTimeout()
            showAssistFailed()
            return
        }
        if (uiState.value.boothStatus != BoothStatus.LOADING) {
            _dialogState.value = DialogState.KickOut(TextResource(text = message), !fromBoothReturn, true)
        }
    }

    /**
     * Replaces any earlier timeout; if nothing cancels it within 8 seconds, the assist-failed
     * dialog is shown, subject to the current dialog's isAllowed.
     */
    private fun startAssistTimeout() {
        assistTimeoutJob?.cancel()
        assistTimeoutJob = viewModelScope.launch {
            delay(8000L)
            showAssistFailed()
        }
    }

    /**
     * A null duration leaves any running countdown untouched. Otherwise the old job is cancelled
     * before the counter is reset, and the new one ticks once per second. For example, 3 shows 2,
     * 1 and 0 and calls onCountdownFinished after about 3 seconds, while 0 or less calls it right
     * away.
     */
    private fun startCountdown(seconds: Int?) {
        if (seconds == null) {
            return
        }
        countdownJob?.cancel()
        _countdownSecond.update { seconds }
        countdownJob = viewModelScope.launch {
            try {
                while (countdownSecond.value > 0) {
                    delay(1000L)
                    _countdownSecond.update { it - 1 }
                }
                onCountdownFinished()
            } catch (e: CancellationException) {
                // 新しいカウントダウンで置き換えられた場合は何もしない
            }
        }
    }

    /**
     * Stores the payment type used later for prize tracking, marks the booth READY and allows one
     * continue extension per play, then asks the service to start. Practice prizes are left out of
     * the persisted play count.
     */
    private fun startPlay(type: PaymentType) {
        paymentType = type
        updateBoothStatus(BoothStatus.READY)
        canExtendContinue = true
        isSpCharged = false
        NewSocketNetworkService.getService().startPlay(
            authToken.value,
            type,
            machineList[selectedMachineIndex].serviceProductId
        )
        trackPlayStart(type)
        val prize = uiState.value.prize
        if (prize != null && !prize.isPractice) {
            trackPlayCount()
        }
    }

    /**
     * In CONTINUE_ACCEPT the first request in a play extends the countdown to the charge-extended
     * seconds and tells the booth, and every request opens the charge screen. Outside play it
     * opens the screen and hides the booth-change tutorial. In any other playing state it does
     * nothing.
     */
    private fun requestSpCharge() {
        val boothStatus = uiState.value.boothStatus
        if (boothStatus == BoothStatus.CONTINUE_ACCEPT) {
            if (canExtendContinue) {
                canExtendContinue = false
                startCountdown(NewSocketNetworkService.getBoothConfig().chargeContinueSeconds)
                NewSocketNetworkService.getService().socketHelper?.notifyCharged()
            }
            viewModelScope.launch {
                _uiEvent.emit(PlayUiEvent.NavigateToSpCharge)
            }
            return
        }
        if (!boothStatus.isPlaying()) {
            viewModelScope.launch {
                _uiEvent.emit(PlayUiEvent.NavigateToSpCharge)
                _uiState.update { it.copy(shouldShowBoothChangingTutorial = false) }
            }
        }
    }

    /**
     * Muting stops all sound at once; unmuting restarts the BGM for the current phase. The
     * preference is written on the IO dispatcher before uiState changes, so playBgm still sees the
     * old flag until that write finishes.
     */
    private fun toggleAudio() {
        val isAudioMuted = uiState.value.isAudioMuted
        val muted = !isAudioMuted
        if (!isAudioMuted) {
            soundHelper.stopAll()
        } else {
            val bgmType = if (uiState.value.boothStatus.isPlaying()) {
                SoundManager.BgmType.PLAYING
            } else {
                SoundManager.BgmType.IDLE
            }
            soundHelper.playBgm(bgmType)
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                prefs.setAudioMuted(muted)
            }
            _uiState.update { it.copy(isAudioMuted = muted) }
            Logger.log(LOG_TAG, "Audio toggled: muted = $muted")
        }
    }

    /**
     * The consecutive-game counter read by the review check grows on continue plays and resets on
     * fresh ones. Ticket-and-SP mode goes on to selectPaymentType; campaign mode either shows the
     * shortage dialog or starts a point payment.
     */
    private fun selectPayment(isContinue: Boolean) {
        isContinuePlay = isContinue
        if (isContinue) {
            GlobalData.getInstance().countUpConsecutiveGamesNum()
        } else {
            GlobalData.getInstance().resetConsecutiveGamesNum()
        }
        when (pointState.value) {
            is PlayRequirement.TicketAndSp -> {
                selectPaymentType()
                return
            }

            is PlayRequirement.Campaign -> {
                val campaign = pointState.value as PlayRequirement.Campaign
                if (campaign.isShortage()) {
                    _dialogState.value = DialogState.ShortageCp(onClickOk = {})
                    return
                }
                startPlay(PaymentType.point)
            }
        }
    }

    /**
     * The count is incremented before it is reported and stored, so a stored 9 is reported as 10
     * and saved as 10.
     */
    private fun trackPlayCount() {
        val playCount = prefs.getPlayCount() + 1
        adjustUtils.trackPlayCountEvent(playCount)
        prefs.setPlayCount(playCount)
    }

    /**
     * An occupied booth asks first and cancels the play before closing, and a reservation asks
     * first and cancels it. Any other non-playing state closes at once; while playing, Close does
     * nothing.
     */
    private fun onClose() {
        if (uiState.value.boothStatus.isOccupying()) {
            _dialogState.value = DialogState.CloseConfirm(
                onClickClose = {
                    NewSocketNetworkService.getService().socketHelper
                        ?.cancelPlay(machineList[selectedMachineIndex].serviceProductId)
                    closeBooth(false)
                },
                onClickCancel = {},
            )
            return
        }
        if (uiState.value.boothStatus == BoothStatus.RESERVED) {
            _dialogState.value = DialogState.CancelReserveConfirm(
                onClickOk = {
                    cancelReservation()
                    closeBooth(false)
                },
                onClickCancel = {},
            )
            return
        }
        if (!uiState.value.boothStatus.isPlaying()) {
            closeBooth(false)
        }
    }

    /**
     * Needs both prize and machine; a failed lookup is swallowed and the previous count stays on
     * screen.
     */
    private fun refreshRemainingStock() {
        val prize = uiState.value.prize ?: return
        val machine = uiState.value.machine ?: return
        viewModelScope.launch {
            runCatching {
                playingPrizeInfoRepository.getRemainingStock(prize.productIndex, machine.serviceCode)
            }.onSuccess { count ->
                _uiState.update { it.copy(remainingStockCount = count) }
            }
        }
    }

    /**
     * Only UninitializedPropertyAccessException is caught, and it is logged; any other exception
     * propagates.
     */
    private fun cancelReservation() {
        try {
            NewSocketNetworkService.getService().cancelReservation(authToken.value)
        } catch (e: UninitializedPropertyAccessException) {
            Logger.error(LOG_TAG, "Exception occurred", e)
        }
    }

    /**
     * Sets up the screen from GameEvent.Init. Listeners are registered first so service events
     * reach this instance, then uiState, sound and the point mode are set up. Startup then loads
     * balance and prize info in sequence before startService runs.
     */
    private fun initialize(event: GameEvent.Init) {
        registerSocketListeners(socketListener, connectionCallback)
        fromBoothReturn = event.isFromBoothReturnDialog
        analyticsRepository.logPrizeRelated(
            AnalyticsEvent.VIEW_GAME,
            event.prize.productIndex,
            event.prize.genreId,
            event.from
        )
        machineList = event.prize.machineList
        // -1 means no explicit booth: the prize chooses one, and if it returns null the current
        // index (0 on first use) is kept.
        val machineIndex = if (event.machineIndex != -1) {
            event.machineIndex
        } else {
            event.prize.selectMachineIndex() ?: selectedMachineIndex
        }
        selectedMachineIndex = machineIndex
        val machine = machineList[machineIndex]
        _uiState.update {
            it.copy(
                prize = event.prize,
                machine = machine,
                shouldShowBoothChangingTutorial = !prefs.getHasChangedBooth() && event.prize.canChangeBooth,
                playTutorialType = resolvePlayTutorialType(),
            )
        }
        // soundHelper becomes usable only from here, after the socket listeners were already
        // registered above.
        soundHelper = event.soundHelper
        viewModelScope.launch {
            val isAudioMuted = withContext(Dispatchers.IO) {
                prefs.isAudioMuted()
            }
            _uiState.update { it.copy(isAudioMuted = isAudioMuted) }
            playBgm(SoundManager.BgmType.IDLE)
        }
        when (val campaignBoothCondition = event.prize.campaignBoothCondition) {
            CampaignCondition.NotCampaignBooth -> {
                val ticketAndSp = PlayRequirement.TicketAndSp(
                    event.prize.servicePrice,
                    event.prize.priceTicket,
                    UserTicketSp(),
                )
                _pointState.update { ticketAndSp }
                // The fetches are chained so startService runs only after both have loaded; a
                // failure shows ApiConnectionFailed, whose reload retries with the same callback
                // so the chain resumes from that step.
                fetchTicketAndSp { userTicketAndSp ->
                    _pointState.update { ticketAndSp.copy(userTicketAndSp = userTicketAndSp) }
                    // Only a leftover connection-failure dialog is cleared; any other dialog
                    // stays.
                    if (dialogState.value is DialogState.ApiConnectionFailed) {
                        _dialogState.value = DialogState.None
                    }
                    fetchPlayingPrizeInfo { playingPrizeInfo ->
                        _uiState.update { it.copy(playingPrizeInfo = playingPrizeInfo) }
                        if (dialogState.value is DialogState.ApiConnectionFailed) {
                            _dialogState.value = DialogState.None
                        }
                        startService(event.prize, machine)
                    }
                }
            }

            is CampaignCondition.PlayableCampaignBooth -> {
                // Campaign booths skip the ticket and SP fetch and take the user's points straight
                // from the prize's campaign condition.
                _pointState.update {
                    PlayRequirement.Campaign(event.prize.servicePrice, CampaignPoint(campaignBoothCondition.userPoint))
                }
                fetchPlayingPrizeInfo { playingPrizeInfo ->
                    _uiState.update { it.copy(playingPrizeInfo = playingPrizeInfo) }
                    if (dialogState.value is DialogState.ApiConnectionFailed) {
                        _dialogState.value = DialogState.None
                    }
                    startService(event.prize, machine)
                }
            }

            is CampaignCondition.UnplayableCampaignBooth -> {
                // Closes at once and returns, so the stock refresh and the log collectors below
                // never start for this booth.
                closeBooth(false)
                return
            }
        }
        // Runs right after the fetches are launched, not after they finish; it uses the prize and
        // machine already written into uiState above.
        refreshRemainingStock()
        viewModelScope.launch {
            // These collectors are added each time Init is handled; collectLatest with
            // distinctUntilChanged logs only real changes.
            uiState.map { it.boothStatus }.distinctUntilChanged().collectLatest { boothStatus ->
                Logger.log(LOG_TAG, "boothStatus: $boothStatus")
            }
        }
        viewModelScope.launch {
            uiState.map { it.playerViewState }.distinctUntilChanged().collectLatest { playerViewState ->
                Logger.log(LOG_TAG, "playerViewState: $playerViewState")
            }
        }
    }

    /**
     * Switches to another booth. changingBooth blocks a second switch until onMessageCode clears
     * it, and an occupied booth's play is cancelled first. Playback is torn down and the last-play
     * preferences are cleared. A switch from the kick-out dialog neither marks the booth as
     * changed nor hides the booth-change tutorial.
     */
    private fun changeMachine(index: Int, isFromKickOut: Boolean) {
        if (changingBooth) {
            return
        }
        changingBooth = true
        if (uiState.value.boothStatus.isOccupying()) {
            NewSocketNetworkService.getService().socketHelper?.cancelPlay(machineList[selectedMachineIndex].serviceProductId)
        }
        playBgm(SoundManager.BgmType.IDLE)
        cleanupPlayback()
        clearLastPlay()
        if (isFromKickOut) {
            selectedMachineIndex = index
            _uiState.update {
                it.copy(machine = machineList[index], playTutorialType = resolvePlayTutorialType())
            }
        } else {
            prefs.setHasBoothChanged()
            selectedMachineIndex = index
            _uiState.update {
                it.copy(
                    machine = machineList[index],
                    shouldShowBoothChangingTutorial = false,
                    playTutorialType = resolvePlayTutorialType(),
                )
            }
        }
        // The view is put into LOADING with an empty queue status until the new booth reports in.
        _uiState.update {
            it.copy(
                boothStatus = BoothStatus.LOADING,
                reserveStatus = ReserveStatus(),
                playerViewState = PlayerViewState.LOADING,
            )
        }
        refreshRemainingStock()
        // The non-null assertions rely on Init having set prize and machine; machine was just
        // assigned above.
        val prize = uiState.value.prize!!
        val machine = uiState.value.machine!!
        // Does nothing when serviceStarted is still true.
        startService(prize, machine)
        logBoothChange()
    }

    /**
     * Leaves the screen. Listeners are detached before the socket closes, so events from the close
     * no longer reach this instance. A reason string is sent to the socket, and keepLastPlay true
     * keeps the last-play preferences. The activity is asked to finish through
     * shouldCloseGameActivity.
     */
    private fun closeBooth(keepLastPlay: Boolean) {
        val reason = if (uiState.value.playerViewState == PlayerViewState.PRIZE_OUT_LOCK) {
            String.format("By user close in Status=%s", uiState.value.boothStatus.toString())
        } else {
            "By user touch in stock 0"
        }
        NewSocketNetworkService.setEventListener(null)
        NewSocketNetworkService.setConnectionListener(null)
        NewSocketNetworkService.getService().socketHelper?.close(reason)
        cleanupPlayback()
        if (!keepLastPlay) {
            clearLastPlay()
        }
        _uiState.update { it.copy(shouldCloseGameActivity = true) }
    }

    /**
     * The auth observer is attached and the target set before the service intent is sent, so the
     * first token and the service's first connection already use this prize and machine.
     */
    private fun startService(prize: Prize, machine: Machine) {
        if (!serviceStarted) {
            serviceStarted = true
            observeAuthToken(machine)
            NewSocketNetworkService.setTarget(prize, machine)
            applicationContextOf.startService(NewSocketNetworkService.createIntent(applicationContextOf))
            _uiState.update { it.copy(boothStatus = BoothStatus.LOADING) }
        }
    }

    /**
     * Empties all three last-play preferences together so none are left half set.
     */
    private fun clearLastPlay() {
        prefs.setLastPlayPrize(null)
        prefs.setLastPlayDateLong(null)
        prefs.setLastPlayMachineIndex(null)
    }

    /**
     * Releasing a held control stops that axis, stops the sound effect and moves to the matching
     * reject state so the same input cannot be used again; releasing forward also returns to the
     * front camera.
     */
    private fun onMotionEventUp() {
        when (uiState.value.boothStatus) {
            BoothStatus.INPUTTING_FORWARD -> {
                NewSocketNetworkService.getService().socketHelper?.stopMoveY()
                soundHelper.stopSe()
                switchCamera(true)
                updateBoothStatus(BoothStatus.INPUT_REJECT_FORWARD)
            }

            BoothStatus.INPUTTING_LEFT -> {
                NewSocketNetworkService.getService().socketHelper?.stopMoveX()
                soundHelper.stopSe()
                updateBoothStatus(BoothStatus.INPUT_REJECT_LEFT)
            }

            BoothStatus.INPUTTING_RIGHT -> {
                NewSocketNetworkService.getService().socketHelper?.stopMoveX()
                soundHelper.stopSe()
                updateBoothStatus(BoothStatus.INPUT_REJECT_RIGHT)
            }

            else -> Unit
        }
    }

    /**
     * プレイ周りの破棄処理
     */
    private fun cleanupPlayback() {
        // Empties the shared authToken, which the token observer ignores, so playback is not
        // restarted; the service is stopped and the booth shows LOADING.
        mediaPlayerHelper.release()
        setAuthToken("")
        applicationContextOf.stopService(NewSocketNetworkService.createIntent(applicationContextOf))
        _uiState.update { it.copy(boothStatus = BoothStatus.LOADING) }
    }

    /**
     * An expired input window becomes its reject state. An expired continue window cancels the
     * play and then runs onRoomReady to rebuild the status from the service's queue counters. An
     * expired play-accept window only cancels, leaving LOADING.
     */
    private fun onCountdownFinished() {
        when (uiState.value.boothStatus) {
            BoothStatus.INPUT_ACCEPT_FORWARD, BoothStatus.INPUTTING_FORWARD ->
                updateBoothStatus(BoothStatus.INPUT_REJECT_FORWARD)

            BoothStatus.INPUT_ACCEPT_LEFT, BoothStatus.INPUTTING_LEFT ->
                updateBoothStatus(BoothStatus.INPUT_REJECT_LEFT)

            BoothStatus.INPUT_ACCEPT_RIGHT, BoothStatus.INPUTTING_RIGHT ->
                updateBoothStatus(BoothStatus.INPUT_REJECT_RIGHT)

            BoothStatus.CONTINUE_ACCEPT -> {
                _uiState.update { it.copy(boothStatus = BoothStatus.LOADING) }
                NewSocketNetworkService.getService().socketHelper
                    ?.cancelPlay(machineList[selectedMachineIndex].serviceProductId)
                socketListener.onRoomReady()
            }

            BoothStatus.PLAY_ACCEPT -> {
                _uiState.update { it.copy(boothStatus = BoothStatus.LOADING) }
                NewSocketNetworkService.getService().socketHelper
                    ?.cancelPlay(machineList[selectedMachineIndex].serviceProductId)
            }

            else -> Unit
        }
    }

    /**
     * Only starting sound checks the mute flag; stopping calls go to soundHelper directly.
     */
    private fun playBgm(bgmType: SoundManager.BgmType) {
        if (!uiState.value.isAudioMuted) {
            soundHelper.playBgm(bgmType)
        }
    }

    private fun playSe(seType: SoundManager.SeType) {
        if (!uiState.value.isAudioMuted) {
            soundHelper.playSe(seType)
        }
    }

    /**
     * Only UninitializedPropertyAccessException is caught and logged; any other exception
     * propagates to the caller.
     */
    private fun requestReservation() {
        try {
            NewSocketNetworkService.getService().reserve(authToken.value)
        } catch (e: UninitializedPropertyAccessException) {
            Logger.error(LOG_TAG, "Exception occurred", e)
        }
    }

    /**
     * The gauge exists only when the service has assist enabled, the config's autoPrizeOutType is
     * not 0 and autoPrizeOutCount is set. With a count of 5, PLAYABLE gives Idle(5), MAINTENANCE
     * gives Disabled and any other status gives OthersPlaying(5).
     */
    private fun resolveAssistGaugeState(boothStatus: BoothStatus): AssistGaugeState {
        val config = NewSocketNetworkService.getBoothConfig()
        if (NewSocketNetworkService.getService().isAssistEnabled) {
            if (config.autoPrizeOutType != 0 && config.autoPrizeOutCount != null) {
                val maxAssistCount = config.autoPrizeOutCount
                return when (boothStatus) {
                    BoothStatus.PLAYABLE -> AssistGaugeState.Enabled.Idle(maxAssistCount)
                    BoothStatus.MAINTENANCE -> AssistGaugeState.Disabled
                    else -> AssistGaugeState.Enabled.OthersPlaying(maxAssistCount)
                }
            }
        }
        return AssistGaugeState.Disabled
    }

    // 初回プレイから7日以内のみチュートリアルを出す
    private fun resolvePlayTutorialType(): PlayTutorialType? {
        // Returns null when the index is out of range or the machine has no tutorial type.
        val machine = machineList.getOrNull(selectedMachineIndex) ?: return null
        val playTutorialType = machine.playTutorialType ?: return null
        val firstPlayDateLong = prefs.getFirstPlayDateLong()
        // A stored value of 0 or less means no first play yet, so the tutorial is shown; a first
        // play 3 days ago still shows it and one 8 days ago does not.
        if (firstPlayDateLong > 0L) {
            val weekAgo = Instant.ofEpochMilli(System.currentTimeMillis())
                .minus(7L, ChronoUnit.DAYS)
                .toEpochMilli()
            if (firstPlayDateLong < weekAgo) {
                return null
            }
        }
        return playTutorialType
    }

    /**
     * Saves the last prize, time and booth index. The first-play date is written only once, when
     * none is stored. The recent-prize list is saved and reported only when addPrizeId returns a
     * non-null result.
     */
    private fun recordPlay() {
        prefs.setLastPlayPrize(uiState.value.prize)
        val now: Long = Date().time
        prefs.setLastPlayDateLong(now)
        if (prefs.getFirstPlayDateLong() <= 0L) {
            prefs.setFirstPlayDateLong(now)
        }
        prefs.setLastPlayMachineIndex(selectedMachineIndex)
        uiState.value.prize?.id?.let { id ->
            val recentPlayedPrizeIds = prefs.getRecentPlayedPrizeIds()
            recentPlayedPrizeIds.addPrizeId(id)?.let { ids ->
                prefs.setRecentPlayedPrizeIds(ids)
                analyticsRepository.setUserPropertyLastPlayedPrize(recentPlayedPrizeIds)
            }
        }
    }

    /**
     * Without a prize it returns before calling onLoaded; a failure shows ApiConnectionFailed,
     * whose reload calls this again with the same callback.
     */
    private fun fetchPlayingPrizeInfo(onLoaded: (PlayingPrize) -> Unit) {
        val prize = uiState.value.prize ?: return
        viewModelScope.launch {
            runCatching {
                playingPrizeInfoRepository.getPlayingPrizeInfo(prize)
            }.onSuccess(onLoaded).onFailure {
                _dialogState.value = DialogState.ApiConnectionFailed(
                    onClickBackHome = { closeBooth(false) },
                    onClickReload = { fetchPlayingPrizeInfo(onLoaded) },
                )
            }
        }
    }

    /**
     * With tickets usable, the ticket-or-SP dialog is shown; with only SP enough, a point payment
     * starts at once; with neither, the charge dialog opens. The dialog's SP checks use the
     * balance captured when it was opened.
     */
    private fun selectPaymentType() {
        Logger.log(LOG_TAG, "selectPaymentType: ${pointState.value}")
        if (pointState.value is PlayRequirement.TicketAndSp) {
            val ticketAndSp = pointState.value as PlayRequirement.TicketAndSp
            if (ticketAndSp.canPlayWithTicket()) {
                _dialogState.value = DialogState.TicketOrSP(
                    ticketCount = ticketAndSp.userTicketAndSp.ticketCount,
                    onClickPlayTicket = { startPlay(PaymentType.ticket) },
                    onClickPlaySp = {
                        if (ticketAndSp.canPlayWithSp()) {
                            startPlay(PaymentType.point)
                        }
                    },
                    onClickClose = {},
                    onShortageSp = {
                        if (!ticketAndSp.canPlayWithSp()) {
                            _dialogState.value = DialogState.ChargeSP(
                                onClickCharge = { requestSpCharge() },
                                onClickClose = {},
                            )
                        }
                    },
                )
                return
            }
            if (ticketAndSp.canPlayWithSp()) {
                startPlay(PaymentType.point)
                return
            }
            _dialogState.value = DialogState.ChargeSP(
                onClickCharge = { requestSpCharge() },
                onClickClose = {},
            )
        }
    }

    /**
     * A failure opens ApiConnectionFailed, whose reload retries with the same callback and whose
     * back-home button closes the booth.
     */
    private fun fetchTicketAndSp(onLoaded: (UserTicketSp) -> Unit) {
        viewModelScope.launch {
            runCatching {
                ticketSpRepository.getUserTicketAndSp()
            }.onSuccess(onLoaded).onFailure {
                _dialogState.value = DialogState.ApiConnectionFailed(
                    onClickBackHome = { closeBooth(false) },
                    onClickReload = { fetchTicketAndSp(onLoaded) },
                )
            }
        }
    }

    /**
     * Dispatches on the status the UI passed in, not on the current uiState. Pressing in an
     * input-accept state starts movement and a sound effect, and the matching stop comes from
     * onMotionEventUp.
     */
    private fun handleGameControlEvent(event: GameEvent.HandleGameControlEvent) {
        when (event.boothStatus) {
            BoothStatus.PLAYABLE, BoothStatus.PLAY_ACCEPT -> {
                selectPayment(false)
            }

            BoothStatus.INPUT_ACCEPT_FORWARD -> {
                playSe(SoundManager.SeType.Y_MOVE)
                updateBoothStatus(BoothStatus.INPUTTING_FORWARD)
                NewSocketNetworkService.getService().socketHelper?.startMoveY()
            }

            BoothStatus.INPUT_ACCEPT_LEFT -> {
                playSe(SoundManager.SeType.X_MOVE)
                updateBoothStatus(BoothStatus.INPUTTING_LEFT)
                NewSocketNetworkService.getService().socketHelper?.startMoveX()
            }

            BoothStatus.INPUT_ACCEPT_RIGHT -> {
                playSe(SoundManager.SeType.X_MOVE)
                updateBoothStatus(BoothStatus.INPUTTING_RIGHT)
                NewSocketNetworkService.getService().socketHelper?.startMoveX()
            }

            BoothStatus.CONTINUE_ACCEPT -> {
                selectPayment(true)
            }

            BoothStatus.RESERVABLE -> {
                reserveBooth()
            }

            BoothStatus.RESERVED -> {
                confirmCancelReserve()
            }

            else -> Unit
        }
    }

    /**
     * An error kick-out keeps the last-play preferences; a normal one clears them.
     */
    private fun onClickBackHomeFromKickOut(isErrorOccurred: Boolean) {
        closeBooth(isErrorOccurred)
    }

    /**
     * Without a kick-out, an occupied booth needs confirmation and the play is cancelled before
     * switching, and a reservation needs confirmation before it is cancelled. From a kick-out, a
     * reservation is cancelled without asking. Every other case switches at once.
     */
    private fun requestMachineChange(index: Int, isFromKickOut: Boolean) {
        if (uiState.value.boothStatus.isOccupying() && !isFromKickOut) {
            _dialogState.value = DialogState.BoothChangeConfirm(
                onClickChange = {
                    NewSocketNetworkService.getService().socketHelper
                        ?.cancelPlay(machineList[selectedMachineIndex].serviceProductId)
                    changeMachine(index, false)
                },
                onClickCancel = {},
            )
            return
        }
        if (uiState.value.boothStatus == BoothStatus.RESERVED) {
            if (isFromKickOut) {
                cancelReservation()
                changeMachine(index, true)
                return
            }
            _dialogState.value = DialogState.CancelReserveConfirm(
                onClickOk = {
                    cancelReservation()
                    changeMachine(index, false)
                },
                onClickCancel = {},
            )
            return
        }
        changeMachine(index, isFromKickOut)
    }

    /**
     * Sends the assist request only when the gauge says so, blocks the screen with the progress
     * dialog and starts the 8-second timeout that onGameStateChanged cancels when a prize comes
     * out.
     */
    private fun sendAssistRequestIfNeeded(playing: AssistGaugeState.Enabled.SelfPlaying) {
        if (!playing.shouldSendAssistRequest) {
            return
        }
        updateBoothStatus(BoothStatus.ASSIST_REQUESTING)
        _dialogState.value = DialogState.Progress
        NewSocketNetworkService.getService().requestAssist()
        startAssistTimeout()
    }

    /**
     * Reads the prize from the service's booth config rather than from uiState, and logs nothing
     * when it is null.
     */
    private fun logBoothChange() {
        val prize = NewSocketNetworkService.getBoothConfig().prize
        if (prize != null) {
            analyticsRepository.logPrizeRelated(AnalyticsEvent.CLICK_BOOTH_CHANGE, prize.productIndex, prize.genreId)
        }
    }

    /**
     * Does nothing without a prize; a tracking failure is logged only.
     */
    private fun trackPlayStart(type: PaymentType) {
        val prize = uiState.value.prize ?: return
        viewModelScope.launch {
            trackPlayStartEventUseCase.startPrizePlay(prize, type).exceptionOrNull()?.let { error ->
                Logger.error(LOG_TAG, "Failed to track play start event", error)
            }
        }
    }

    /**
     * Each non-empty token starts playback for the booth captured at call time; the job is kept so
     * UrlPlaybackCollector can cancel it.
     */
    private fun observeAuthToken(machine: Machine) {
        authJob = viewModelScope.launch {
            authToken.collect { token ->
                if (token.isNotEmpty()) {
                    mediaPlayerHelper.start(machine, token)
                }
            }
        }
    }

    private fun toggleCamera() {
        switchCamera(!uiState.value.isFrontCamera)
    }

    /**
     * Does nothing on machine types that cannot switch, so isFrontCamera keeps its old value
     * there; a real switch also hides the booth-change tutorial.
     */
    private fun switchCamera(isFront: Boolean) {
        if (machineList[selectedMachineIndex].machineType.canSwitchCamera()) {
            if (isFront) {
                NewSocketNetworkService.getService().socketHelper?.switchToFrontCamera()
            } else {
                NewSocketNetworkService.getService().socketHelper?.switchToSideCamera()
            }
            _uiState.update { it.copy(isFrontCamera = isFront, shouldShowBoothChangingTutorial = false) }
        }
    }

    /**
     * Unlike onClose, confirming here only cancels the reservation and keeps the screen open.
     */
    private fun confirmCancelReserve() {
        _dialogState.value = DialogState.CancelReserveConfirm(
            onClickOk = { cancelReservation() },
            onClickCancel = {},
        )
    }

    /**
     * The setters are called on NewSocketNetworkService itself, so registering replaces whichever
     * listener was set before.
     */
    private fun registerSocketListeners(
        listener: NewSocketNetworkService.SocketEventListener?,
        callback: NewSocketNetworkService.ConnectionCallback?,
    ) {
        NewSocketNetworkService.setEventListener(listener)
        NewSocketNetworkService.setConnectionListener(callback)
    }

    /**
     * True while an assist request is pending, either by booth status or by a SelfPlaying gauge
     * that expects an assist.
     */
    private fun shouldShowAssistFailedDialog(): Boolean {
        val shouldShow = uiState.value.boothStatus == BoothStatus.ASSIST_REQUESTING ||
                (assistGaugeState.value as? AssistGaugeState.Enabled.SelfPlaying)?.willReceiveAssist == true
        if (shouldShow) {
            Logger.log(
                LOG_TAG_STATE,
                "shouldShowAssistFailedDialog=true: boothStatus=${uiState.value.boothStatus}" +
                        ", assistGauge=${assistGaugeState.value}"
            )
        }
        return shouldShow
    }

    /**
     * beforeCloseDialog runs while the dialog is still set, and afterCloseDialog runs after it
     * became None, so a dialog opened by afterCloseDialog stays while one opened by
     * beforeCloseDialog is cleared.
     */
    private fun onClickDialogButton(event: GameEvent.OnClickDialogButton) {
        event.beforeCloseDialog()
        _dialogState.value = DialogState.None
        event.afterCloseDialog()
    }

    /**
     * Respects the current dialog's isAllowed, and AssistFailed itself reports false, so once
     * shown it is not replaced by this or by the kick-out paths; its inquiry button opens the
     * assist inquiry page and clears the dialog.
     */
    private fun showAssistFailed() {
        if (!dialogState.value.isAllowed()) {
            return
        }
        _dialogState.value = DialogState.AssistFailed(
            onInquiry = {
                openAssistInquiry()
                _dialogState.value = DialogState.None
            }
        )
    }

    /**
     * Does nothing when no machine is set; the page is opened by whoever collects uiEvent.
     */
    private fun openInquiry() {
        val displayName = uiState.value.machine?.displayName ?: return
        viewModelScope.launch {
            _uiEvent.emit(PlayUiEvent.OpenInquiry(inquiryUrl(displayName)))
        }
    }

    private fun openAssistInquiry() {
        val displayName = uiState.value.machine?.displayName ?: return
        viewModelScope.launch {
            _uiEvent.emit(PlayUiEvent.OpenInquiry(inquiryUrl(displayName, true)))
        }
    }

    /**
     * A pending assist turns the error into the assist-failed dialog; otherwise the socket-closed
     * kick-out is shown, and a null flag offers a booth change unless the screen came from the
     * booth-return dialog.
     */
    private fun showErrorMessage(canChangeBooth: Boolean? = null) {
        if (!dialogState.value.isAllowed()) {
            return
        }
        if (shouldShowAssistFailedDialog()) {
            cancelAssistTimeout()
            showAssistFailed()
            return
        }
        _dialogState.value = DialogState.KickOut(
            TextResource(textRes = R.string.socket_closed_message),
            canChangeBooth ?: !fromBoothReturn,
            true,
        )
    }

    /**
     * Wraps to the first booth, for example index 2 of 3 goes to 0; a kick-out dialog is cleared
     * first so the change is not blocked by it.
     */
    private fun switchToNextMachine(isFromKickOut: Boolean) {
        if (isFromKickOut) {
            _dialogState.value = DialogState.None
        }
        requestMachineChange((selectedMachineIndex + 1) % machineList.size, isFromKickOut)
    }

    /**
     * Wraps backwards, so with 3 booths index 0 becomes 2.
     */
    private fun switchToPrevMachine() {
        var index = selectedMachineIndex
        if (index == 0) {
            index = machineList.size
        }
        index--
        requestMachineChange(index, false)
    }

    /**
     * Nothing happens while the current dialog disallows replacement. A pending assist turns it
     * into the assist-failed dialog, and while the booth is loading no kick-out is shown.
     * Otherwise the bundle's message string, or the default text when it is missing, is shown with
     * the error flag passed in.
     */
    private fun handleSessionResult(response: Bundle?, isErrorOccurred: Boolean) {
        if (dialogState.value.isAllowed()) {
            if (shouldShowAssistFailedDialog()) {
                cancelAssistTimeout()
                showAssistFailed()
                return
            }
            if (uiState.value.boothStatus != BoothStatus.LOADING) {
                val message = response?.getString("message")
                val displayText = if (message != null) {
                    TextResource(text = message)
                } else {
                    TextResource(textRes = R.string.kick_out_default_message)
                }
                _dialogState.value = DialogState.KickOut(displayText, !fromBoothReturn, isErrorOccurred)
            }
        }
    }

    /**
     * Opens the play-accept window; if it expires, onCountdownFinished cancels the play.
     */
    private fun acceptPlay() {
        startCountdown(NewSocketNetworkService.getBoothConfig().playAcceptSeconds)
        updateBoothStatus(BoothStatus.PLAY_ACCEPT)
    }

    /**
     * Runs in a coroutine; the UI reports the end back as PrizeState.FinishPrizeGet through
     * onAnimationStatusChanged.
     */
    private fun startGetPrizeAnimation(bundle: Bundle?, isNoStock: Boolean) {
        viewModelScope.launch {
            soundHelper.stopBgm()
            playSe(SoundManager.SeType.GET_PRIZE)
            animationStatus.value.value = PrizeState.PrizeGet(bundle, isNoStock)
        }
    }

    /**
     * The UI reports the end back as PrizeState.FinishReady, which starts the play countdown.
     */
    private fun startPlayAnimation() {
        viewModelScope.launch {
            soundHelper.stopBgm()
            playSe(SoundManager.SeType.START)
            animationStatus.value.value = PrizeState.Ready
        }
    }

    /**
     * A new player is created for each surface, using the surface holder and lifecycle from the
     * event together with mediaCallback.
     */
    private fun setupMediaPlayer(event: GameEvent.OnCreatedSurface) {
        val holder = event.surfaceView.holder
        mediaPlayerHelper = StreamPlayer(mediaCallback, applicationContextOf, event.lifecycle, holder)
    }

    private fun onDestroyActivity() {
        cleanupPlayback()
    }

    private fun onCloseInquiry() {}

    /**
     * Reloads the balance after returning from the charge screen; campaign mode has nothing to
     * refresh.
     */
    private fun onCloseSpCharge() {
        if (pointState.value is PlayRequirement.TicketAndSp) {
            val ticketAndSp = pointState.value as PlayRequirement.TicketAndSp
            fetchTicketAndSp { userTicketAndSp ->
                _pointState.update { ticketAndSp.copy(userTicketAndSp = userTicketAndSp) }
            }
        }
    }

    /**
     * Replaces adState with the result of the load, which may be null.
     */
    fun refreshAdState() {
        viewModelScope.launch {
            _adState.value = ironSourceHelper.loadBannerAd()
        }
    }

    /**
     * Start and prize animations report their end here. FinishReady starts playing BGM, resets the
     * state and starts the play countdown. FinishPrizeGet returns to idle BGM, resets the state
     * and, when stock ran out, shows a kick-out without the error flag.
     */
    fun onAnimationStatusChanged(animationStatus: PrizeState) {
        when (animationStatus) {
            is PrizeState.PrizeGet -> Unit
            is PrizeState.Ready -> Unit
            is PrizeState.None -> return
            is PrizeState.FinishReady -> {
                playBgm(SoundManager.BgmType.PLAYING)
                this.animationStatus.value.value = PrizeState.None
                startCountdown(NewSocketNetworkService.getBoothConfig().playSeconds)
            }

            is PrizeState.FinishPrizeGet -> {
                playBgm(SoundManager.BgmType.IDLE)
                this.animationStatus.value.value = PrizeState.None
                if (animationStatus.isNoStock) {
                    handleSessionResult(animationStatus.bundle, false)
                }
            }
        }
    }

    /**
     * Single entry point for UI events; each one is dispatched to its private handler on the
     * caller's thread.
     */
    fun onEvent(event: GameEvent) {
        when (event) {
            is GameEvent.Init -> initialize(event)
            is GameEvent.OnCreatedSurface -> setupMediaPlayer(event)
            GameEvent.OnClickNext -> switchToNextMachine(false)
            GameEvent.OnClickPrev -> switchToPrevMachine()
            is GameEvent.HandleGameControlEvent -> handleGameControlEvent(event)
            is GameEvent.OnClickDialogButton -> onClickDialogButton(event)
            GameEvent.OnClickCameraButton -> toggleCamera()
            GameEvent.ToggleAudio -> toggleAudio()
            GameEvent.Close -> onClose()
            GameEvent.OnClickInquiry -> openInquiry()
            GameEvent.OnClickSpCharge -> requestSpCharge()
            GameEvent.OnCloseSpCharge -> onCloseSpCharge()
            GameEvent.OnCloseInquiry -> onCloseInquiry()
            GameEvent.OnClickNextFromKickOutDialog -> switchToNextMachine(true)
            is GameEvent.OnClickBackHomeFromKickOutDialog -> onClickBackHomeFromKickOut(event.isErrorOccurred)
            GameEvent.OnMotionEventUp -> onMotionEventUp()
            GameEvent.OnDestroyActivity -> onDestroyActivity()
            is GameEvent.OnClickPlayTutorialButton -> {
                _dialogState.value = DialogState.PlayTutorial(event.playTypeName, event.playTutorialType)
            }
        }
    }

    /**
     * Returns the preference read as a suspend block, so the caller chooses where it runs.
     */
    fun getSoundMute(): suspend CoroutineScope.() -> Boolean {
        return { prefs.isAudioMuted() }
    }

    /**
     * Emits on every uiState change, not only when the status changes.
     */
    fun boothStatusFlow(): Flow<BoothStatus> {
        return uiState.map { it.boothStatus }
    }

    // The booth status only switches the player between NORMAL and LOADING while it is in one of those states.
    fun stateCollector(): suspend (BoothStatus) -> Unit {
        // Any lock such as PRIZE_OUT_LOCK, ABNORMAL_LOCK or CHARGING_LOCK stays until one of the
        // unlock callbacks clears it.
        return { boothStatus ->
            if (uiState.value.playerViewState == PlayerViewState.NORMAL || uiState.value.playerViewState == PlayerViewState.LOADING) {
                _uiState.update {
                    it.copy(
                        playerViewState = if (boothStatus == BoothStatus.LOADING) PlayerViewState.LOADING else PlayerViewState.NORMAL
                    )
                }
            }
        }
    }

    fun machineFlow(): Flow<Machine?> {
        return uiState.map { it.machine }
    }

    /**
     * A null machine is ignored, so playTypeName keeps its last value.
     */
    fun machineCollector(): suspend (Machine?) -> Unit {
        return { machine ->
            if (machine != null) {
                _uiState.update {
                    it.copy(playTypeName = machine.playTypeText)
                }
            }
        }
    }

    fun getUrlCollector(machine: Machine): FlowCollector<String> {
        return UrlPlaybackCollector(machine)
    }

    /**
     * Returns a block for the caller to launch; a failure is logged and not rethrown.
     */
    fun prizeTrackingCoroutine(
        prize: Prize,
        type: PaymentType,
    ): suspend CoroutineScope.() -> Unit {
        return {
            trackPrizeGetEventUseCase.requestPrize(prize, type).onFailure { exception ->
                Logger.error(LOG_TAG, "Failed to track prize get event", exception)
            }
        }
    }

    /**
     * Starts playback from a stream URL collected by the UI.
     */
    private inner class UrlPlaybackCollector(
        private val machine: Machine,
    ) : FlowCollector<String> {
        /**
         * An empty value is ignored. On success the auth observer is cancelled so it does not also
         * start playback, and serviceStarted is cleared so a later startService runs again. If
         * start throws, the stack trace is printed and neither step happens.
         */
        override suspend fun emit(value: String) {
            if (value.isNotEmpty())
                try {
                    mediaPlayerHelper.start(machine, value)
                    authJob?.cancel()
                    serviceStarted = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
    }

    /**
     * プレイヤー画面ロック状態
     */
    enum class PlayerViewState {
        /** 通常状態 */
        NORMAL,

        /** ローディング中 */
        LOADING,

        /** 受取完了後 */
        PRIZE_OUT_LOCK,

        /** 異常終了 */
        ABNORMAL_LOCK,

        /** CPチャージ中 */
        CHARGING_LOCK,
    }

    /**
     * ダイアログの状態
     */
    sealed interface DialogState {
        /** ダイアログ表示を許可するかどうか */
        fun isAllowed(): Boolean {
            // Every dialog may be replaced unless it overrides this, as AssistFailed does.
            return true
        }

        /** API通信失敗 */
        data class ApiConnectionFailed(
            val onClickBackHome: () -> Unit,
            val onClickReload: () -> Unit,
        ) : DialogState

        /** アシスト失敗ダイアログ */
        data class AssistFailed(
            val onInquiry: () -> Unit,
        ) : DialogState {
            // 表示中は他のダイアログで上書きさせない
            private var allowed: Boolean = false

            /**
             * allowed starts false and nothing in this class changes it, so any path that checks
             * isAllowed leaves this dialog in place.
             */
            override fun isAllowed(): Boolean {
                return allowed
            }
        }

        /** 筐体チェンジ確認 */
        data class BoothChangeConfirm(
            val onClickChange: () -> Unit,
            val onClickCancel: () -> Unit,
        ) : DialogState

        /** 予約キャンセル確認 */
        data class CancelReserveConfirm(
            val onClickOk: () -> Unit,
            val onClickCancel: () -> Unit,
        ) : DialogState

        /** SPチャージ */
        data class ChargeSP(
            val onClickCharge: () -> Unit,
            val onClickClose: () -> Unit,
        ) : DialogState

        /** 終了確認 */
        data class CloseConfirm(
            val onClickClose: () -> Unit,
            val onClickCancel: () -> Unit,
        ) : DialogState

        /** エラーによる退出 */
        data class KickOut(
            val displayText: TextResource,
            val canChangeBooth: Boolean,
            val isErrorOccurred: Boolean,
        ) : DialogState

        /** 表示しないことを表す */
        data object None : DialogState

        /** チュートリアルダイアログ */
        data class PlayTutorial(
            val playTypeName: String,
            val playTutorialType: PlayTutorialType,
        ) : DialogState

        /** 処理中ダイアログ */
        data object Progress : DialogState

        /** キャンペーンポイント不足 */
        data class ShortageCp(
            val onClickOk: () -> Unit,
        ) : DialogState

        /** チケット・SP の選択 */
        data class TicketOrSP(
            val ticketCount: Int,
            val onClickPlayTicket: () -> Unit,
            val onClickPlaySp: () -> Unit,
            val onClickClose: () -> Unit,
            val onShortageSp: () -> Unit,
        ) : DialogState
    }

    /**
     * Everything the UI can send to onEvent.
     */
    sealed interface GameEvent {
        data object Close : GameEvent

        data class HandleGameControlEvent(val boothStatus: BoothStatus) : GameEvent

        /**
         * machineIndex -1 lets initialize pick the booth through the prize; from becomes part of
         * the view analytics event.
         */
        data class Init(
            val soundHelper: SoundManager,
            val prize: Prize,
            val machineIndex: Int,
            val from: String,
            val isFromBoothReturnDialog: Boolean,
        ) : GameEvent

        data class OnClickBackHomeFromKickOutDialog(val isErrorOccurred: Boolean) : GameEvent

        data object OnClickCameraButton : GameEvent

        /**
         * The two callbacks run on either side of the dialog being cleared, as described in
         * onClickDialogButton.
         */
        data class OnClickDialogButton(
            val beforeCloseDialog: () -> Unit,
            val afterCloseDialog: () -> Unit = {},
        ) : GameEvent

        data object OnClickInquiry : GameEvent

        data object OnClickNext : GameEvent

        data object OnClickNextFromKickOutDialog : GameEvent

        data class OnClickPlayTutorialButton(
            val playTypeName: String,
            val playTutorialType: PlayTutorialType,
        ) : GameEvent

        data object OnClickPrev : GameEvent

        data object OnClickSpCharge : GameEvent

        data object OnCloseInquiry : GameEvent

        data object OnCloseSpCharge : GameEvent

        /**
         * Must reach onEvent before any path that uses the media player.
         */
        data class OnCreatedSurface(
            val lifecycle: Lifecycle,
            val surfaceView: SurfaceView,
        ) : GameEvent

        data object OnDestroyActivity : GameEvent

        data object OnMotionEventUp : GameEvent

        data object ToggleAudio : GameEvent
    }

    /**
     * Holds state and helpers shared by every PlayViewModel instance.
     */
    companion object {
        private const val LOG_TAG_STATE = "StateTracking"

        // 認証トークン
        private val authToken = MutableStateFlow("")

        private val LOG_TAG = PlayViewModel::class.simpleName

        /**
         * Builds the inquiry page address from the web host, the current language and the ask
         * path. With machine name X and isAssistFailed true, the query is
         * adid=&dai=X&autopo-error=1; the name is inserted as given.
         */
        private fun inquiryUrl(
            machineName: String,
            isAssistFailed: Boolean = false,
        ): String {
            val path = Endpoint.WEBVIEW_HOST +
                    "/" +
                    AppSettings.getLanguage() +
                    URLs.URL_ASK.value
            val params = buildList {
                add("adid=")
                add("dai=$machineName")
                if (isAssistFailed) {
                    add("autopo-error=1")
                }
            }
            return path + "?" + params.joinToString("&")
        }

        /**
         * Shared by every instance through the companion, not per screen.
         */
        fun getAuthToken(): String {
            return authToken.value
        }

        /**
         * Each new non-empty value starts playback in every active auth observer; setting the same
         * value again emits nothing, because a StateFlow skips equal values.
         */
        fun setAuthToken(auth: String) {
            authToken.update { auth }
        }
    }
}
