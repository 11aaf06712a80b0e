/*
 * Runs a foreground service that opens a socket to a machine's controller through SocketHelper and
 * turns each incoming message into calls on one registered SocketEventListener. Booth settings
 * live in a companion-level SocketControlProperty. Callers fill it through setTarget and
 * updateFromJson before starting the service, and the message handler updates it as game status,
 * play counts and resume timing arrive. onStartCommand needs both an event listener and a machine
 * before it configures and connects the socket. Once connected, an auth request goes out with the
 * machine's product id and the stored user key. The public request methods forward to the same
 * helper, and stopService disconnects it and resets its session.
 */
package com.calvotor.segacatcher.service

import util.NumberParser

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import app.ads.levelplay.SocketHelper

import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.StringResIds
import com.calvotor.segacatcher.activity.GameActivity
import com.calvotor.segacatcher.domain.model.Machine
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.global.PaymentType
import com.calvotor.segacatcher.global.Prefs

import org.json.JSONException
import org.json.JSONObject

import base.ServiceBase

import logging.Logger

/**
 * The running instance, the listeners and the booth settings are kept in the companion, so screens
 * reach them without binding and they are not tied to one service object.
 */
class NewSocketNetworkService : ServiceBase() {

    /**
     * Immutable snapshot of booth limits and live play state. Every change is made with copy and
     * written back to the companion controlProperty, so a reference taken earlier keeps its old
     * values. A null Int means that value has not been received.
     */
    data class SocketControlProperty(
        // 白熱募集中かどうか
        val isMyResume: Boolean = false,

        // 賞品情報
        val prize: Prize? = null,

        // 台情報
        val machine: Machine? = null,

        // ゲ－ムの状態
        val gameStatus: Int? = null,

        // 遷移時の制限
        val assistContinueSeconds: Int? = null,

        // 優先待ちの制限時間
        val playAcceptSeconds: Int? = null,

        // コンティニュー回数制限
        val continueCountLimit: Int? = null,

        // トータルプレイ回数制限
        val totalPlayCountLimit: Int? = null,

        // プレイ時間制限(秒)
        val playSeconds: Int? = null,

        // 復帰認可待制限時間(秒)
        val resumeTimeLimit: Int? = null,

        // コンティニュー選択制限時間(秒)
        val chargeContinueSeconds: Int? = null,

        // ギャラリー(観戦)上限値
        val watchPeopleLimit: Int? = null,

        // ヨヤク人数上限値
        val maxReservationCount: Int? = null,

        // コンティニュー開始制限時間(秒)
        val continueSeconds: Int? = null,

        // 上部カメラを使用するかどうか
        val isTopCamera: Boolean = false,

        // そのキーでのプレイ.
        val totalPlayCount: Int? = null,

        // そのキーでのコンティニュー回数.
        val continuePlayCount: Int? = null,

        // CURL TYPE ON ENDED
        val autoPrizeOutType: Int? = null,

        // CURL COUNT ON ENDED
        val autoPrizeOutCount: Int? = null,
    ) {
        /**
         * Returns a copy rather than changing this one, so the caller must store the result, as
         * setTarget does.
         */
        fun withPrize(prize: Prize): SocketControlProperty {
            return this.copy(prize = prize)
        }

        fun withMachine(machine: Machine): SocketControlProperty {
            return this.copy(machine = machine)
        }

        /**
         * Replaces the companion controlProperty with a copy of this snapshot that holds the new
         * limits; neither the receiver nor a return value carries the result. getInt throws
         * JSONException when a required key is missing or not numeric. In that case the whole
         * update is dropped and only logged, and controlProperty keeps its previous value.
         */
        fun updateFromJson(daiConfig: String) {
            try {
                val json = JSONObject(daiConfig)
                // True when po_auto_type is absent or JSON null. Both autoPrizeOutType and
                // autoPrizeOutCount then become null, so po_auto_count is read only when
                // po_auto_type is present.
                val poType = json.isNull("po_auto_type")

                // Unlike the integer limits, which are all required, top_camera falls back to
                // false when it is absent or null.
                controlProperty = this.copy(
                    playAcceptSeconds = json.getInt("priority_time_limit"),
                    continueCountLimit = json.getInt("continue_count_limit"),
                    totalPlayCountLimit = json.getInt("totalplay_count_limit"),
                    playSeconds = json.getInt("play_time_limit"),
                    resumeTimeLimit = json.getInt("resume_time_limit"),
                    chargeContinueSeconds = json.getInt("continue_charge_time_limit"),
                    watchPeopleLimit = json.getInt("watch_people_limit"),
                    maxReservationCount = json.getInt("reserve_people_limit"),
                    continueSeconds = json.getInt("continue_time_limit"),
                    isTopCamera = if (!json.isNull("top_camera")) json.getBoolean("top_camera") else false,
                    autoPrizeOutType = if(!poType) json.getInt("po_auto_type") else null,
                    autoPrizeOutCount = if(!poType) json.getInt("po_auto_count") else null,
                )
            } catch (e: JSONException) {
                Logger.error(TAG, "Exception occurred",e)
            }
        }
    }

    companion object {

        private val TAG = NewSocketNetworkService::class.simpleName

        /**
         * Process-wide booth state. It is written by setTarget, updateFromJson and the message
         * handler, and read by getBoothConfig, the status handlers and the auth request in
         * onConnected.
         */
        var controlProperty: SocketControlProperty = SocketControlProperty();

        /**
         * Assigned in onCreate; getService throws UninitializedPropertyAccessException if it is
         * called before any instance exists.
         */
        lateinit var instance: NewSocketNetworkService
            private set

        fun getService(): NewSocketNetworkService = instance

        fun getBoothConfig(): SocketControlProperty = controlProperty

        fun createIntent(context: Context): Intent {
            return Intent(context, NewSocketNetworkService::class.java)
        }

        fun setTarget(prize: Prize, machine: Machine) {
            controlProperty = controlProperty.withPrize(prize).withMachine(machine);
        }

        private var connectionCallback: ConnectionCallback? = null

        @Suppress("unused")
        fun setConnectionListener(callback: ConnectionCallback?) {
            connectionCallback = callback
        }

        private var eventListener: SocketEventListener? = null

        /**
         * The new listener gets onAnyMessage immediately, so it can refresh from current state
         * without waiting for the next socket message. Passing null detaches the listener and
         * fires nothing.
         */
        fun setEventListener(listener: SocketEventListener?) {
            eventListener = listener
            listener?.let {
                it.onAnyMessage()
            }
        }
    }

    class LocalBinder : Binder()

    lateinit var prefs: Prefs

    var socketHelper: SocketHelper? = null
        private set

    /**
     * Holds the last timer value taken from a message: chargeContinueSeconds for code 400,
     * resumeTimeLimit for 410, or the parsed message number for 510 and 511.
     */
    private var lastValue = 0

    /**
     * Dispatches each socket message by msgType, then by value, to one listener callback. Unknown
     * pairs reach no specific callback, but onAnyMessage runs after every message. message is an
     * empty string when the bundle or its message key is missing.
     */
    private val socketReceiver = SocketHelper.MessageListener { msgType, value, bundle ->
        val message = bundle?.getString("message") ?: ""

        Logger.debug("## SocketReceive", "#####")
        Logger.debug("## SocketReceive", "msgType=${SocketHelper.protocolNames[msgType]}")
        Logger.debug("## SocketReceive", "value=$value")
        Logger.debug("## SocketReceive", "message=$message")
        Logger.debug("## SocketReceive", "bundle=$bundle")
        Logger.debug("## SocketReceive", "#####")

        when (msgType) {
            1 -> {
                when (value) {
                    1 -> eventListener?.onPlayerJoined(bundle)
                    2 -> eventListener?.onChatMessage(bundle)
                    3 -> eventListener?.onSessionReset(bundle)
                    5 -> eventListener?.onSocketExtra(bundle)
                    6 -> eventListener?.onGameStart(bundle)
                    8 -> eventListener?.onGameEnd(bundle)
                    9 -> eventListener?.onStatusUpdate(bundle)
                }
            }

            2 -> {
                when (value) {
                    110, 4001 -> eventListener?.onCurrentMoneyUpdated(bundle)
                    501 -> eventListener?.onPrizeOutUnlock(bundle)
                    2000 -> eventListener?.onPayment(bundle)
                    3000 -> eventListener?.onSystemNotice(bundle)

                    400 -> {
                        // A chargeContinueSeconds that has not been received yet becomes 0.
                        val reconnectedTime = controlProperty.chargeContinueSeconds ?: 0
                        lastValue = reconnectedTime
                        eventListener?.onErrorCode(bundle)
                    }

                    401 -> eventListener?.onSystemError(bundle)

                    410 -> {
                        val limit = controlProperty.resumeTimeLimit ?: 0
                        lastValue = limit
                        eventListener?.onReservationUpdated(bundle)
                    }

                    411 -> eventListener?.onAbnormalEndUnlock(bundle)
                    4000 -> eventListener?.onLockUpdated(bundle)
                    5000 -> eventListener?.onServerNotice(bundle)
                    5001 -> eventListener?.onWaitingUpdate(bundle)
                }
            }

            // Type 5 is the only branch that passes the raw value and message text instead of the
            // bundle.
            5 -> eventListener?.onMessageCode(value, message)

            6 -> {
                when (value) {
                    // The Boolean goes to the listener as needsSession: false for 3113 and 3143,
                    // and true for 3112, 3114, 3142, 3144, 3154 and 3155.
                    3113, 3143 -> eventListener?.onGameStateChanged(bundle, false)

                    3112, 3114, 3142, 3144, 3154, 3155 -> eventListener?.onGameStateChanged(bundle, true)
                }
            }

            11 -> {
                // Every type-11 value is saved as gameStatus before dispatch, including values
                // that match no branch below.
                controlProperty = controlProperty.copy(gameStatus = value)
                when (value) {
                    100 -> eventListener?.onPlayStarted(bundle)
                    301 -> eventListener?.onReserveNumberChanged(bundle)
                    401 -> eventListener?.onRelayUpdate(bundle)
                    601 -> {
                        if (bundle != null) {
                            bundle.keySet().toString()
                            // The count comes from SocketHelper, not from the bundle. It is 0 when
                            // no helper exists, and the callback is skipped entirely when the
                            // bundle is null.
                            eventListener?.onPlayerCountChanged(socketHelper?.accumulatedPlayCount ?: 0)
                        }
                    }

                    510, 511 -> {
                        // isMyResume is set even when message is empty. assistContinueSeconds and
                        // the accept callback follow only when message has text, which must be a
                        // decimal integer; for example, "30" stores 30.
                        controlProperty = controlProperty.copy(isMyResume = true)
                        if (message.isNotEmpty()) {
                            lastValue = message.toInt()
                            controlProperty = controlProperty.copy(assistContinueSeconds = message.toInt())
                            eventListener?.onAssistContinueAccept(bundle)
                        }
                    }
                }
            }

            13 -> {
                when (value) {
                    1 -> {
                        bundle?.let {
                            // A missing current_money stores 0. Bundle.getInt without a default
                            // also returns 0 for a missing total_playcount or continue_playcount,
                            // so those counts become 0 rather than staying null.
                            prefs.userCP = it.getInt("current_money", 0)

                            val continuePlayCount = it.getInt("continue_playcount")
                            controlProperty = controlProperty.copy(
                                totalPlayCount = it.getInt("total_playcount"),
                                continuePlayCount = continuePlayCount
                            )
                        }
                        // Runs even when the bundle is null, and always after the state above has
                        // been updated.
                        eventListener?.onPaymentSuccess(bundle)
                    }

                    2 -> eventListener?.onPlayInfo(bundle)
                    3 -> eventListener?.onShortageBalance(bundle)
                    4 -> eventListener?.onResumeResult(bundle)
                    5 -> eventListener?.onContinueResult(bundle)
                }
            }

            15 -> {
                if (value == 1) {
                    eventListener?.onRoomReady()
                } else {
                    Logger.debug("socket received", "RESERVATION_RESPONSE_VALUE unknown: $value")
                }
            }

            16 -> eventListener?.onCloseSocket(bundle)
        }
        eventListener?.onAnyMessage()
    }

    private val socketListener: SocketHelper.ConnectionListener = object : SocketHelper.ConnectionListener {
        override fun onConnectFailed() {
            connectionCallback?.onConnectionStarted()
        }

        override fun onDisconnected() {
            connectionCallback?.onConnectionFailed()
        }

        override fun onConnected() {
            // Authenticates for the machine chosen by setTarget; with no machine, the product id
            // is sent as 0.
            socketHelper?.sendAuthRequest(
                controlProperty.machine?.serviceProductId ?: 0,
                prefs.userKey
            )

            connectionCallback?.onConnectionRestored()
        }
    }

    /**
     * Stays 0 until onStartCommand has created the helper.
     */
    val accumulatedPlayCount: Int
        get() = socketHelper?.accumulatedPlayCount ?: 0

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    /**
     * The binder holds no reference to the service; bound clients reach it through the companion
     * getService.
     */
    override fun onBind(intent: Intent?): IBinder {
        return LocalBinder()
    }

    /**
     * The helper is obtained first, so the accessors and request methods work even after an early
     * return. The listener and machine checks come before any connection is opened or the service
     * enters the foreground.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (socketHelper == null) {
            socketHelper = SocketHelper.getInstance(this)
        }
        // With no event listener, no one would receive messages, so the start is abandoned and the
        // system is not asked to restart it.
        if (eventListener == null) {
            return START_NOT_STICKY
        }

        val mac = controlProperty.machine
        // When no machine is selected, the listener's only signal is onPayment(null), and no
        // socket is opened.
        if (mac == null) {
            eventListener?.onPayment(null)
            return START_NOT_STICKY
        }

        // Both listeners are attached before connect, so onConnected and the first messages reach
        // this service.
        socketHelper?.setConnectionListener(socketListener)
        socketHelper?.setMessageListener(socketReceiver)

        // The port is passed as a string, and a null machine or port gives null.
        socketHelper?.configure(
            controlProperty.machine?.controllerIp,
            controlProperty.machine?.controllerPort?.toString()
        )
        socketHelper?.connect()

        val channelId = ensureNotificationChannel()

        val pendingIntent = PendingIntent.getActivity(
            this,
            99887766,
            Intent(this, GameActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle(application.getString(StringResIds.notificationTitle))
            .setContentText(application.getString(StringResIds.notificationText))
            .setSmallIcon(Drawables.notificationIcon)
            .setAutoCancel(false)
            .setContentIntent(pendingIntent)
            .build()

        // Marks the service as foreground with the notification built above. START_STICKY asks the
        // system to recreate the service after it is killed.
        startForeground(Drawables.notificationIcon, notification)

        return START_STICKY
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun ensureNotificationChannel(): String {
        val channelId = "my_service"

        val channel = NotificationChannel(
            channelId,
            "My Background Service",
            NotificationManager.IMPORTANCE_NONE
        )
        channel.lightColor = Color.BLUE
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE

        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)

        return channelId
    }

    /**
     * Goes through stopService, so destroying the service also disconnects the socket and resets
     * its session.
     */
    override fun onDestroy() {
        stopService(null)
        super.onDestroy()
    }

    /**
     * Overrides Context.stopService without stopping any service by intent. STOP_FOREGROUND_DETACH
     * leaves the notification shown after the foreground state ends. The helper is then
     * disconnected and its session reset, and the method always returns true.
     */
    override fun stopService(intent: Intent?): Boolean {
        stopForeground(STOP_FOREGROUND_DETACH)
        socketHelper?.disconnect()
        socketHelper?.resetSession()

        return true
    }

    /**
     * Each counter parses a string held by SocketHelper. A missing helper, a missing value or a
     * null result from NumberParser gives 0.
     */
    @Suppress("unused")
    val reserveNumber: Int
        get() = socketHelper?.viewingPeople?.let { NumberParser.toIntOrNull(it) } ?: 0

    @Suppress("unused")
    val waitNum: Int
        get() = socketHelper?.waitingNumber?.let { NumberParser.toIntOrNull(it) } ?: 0

    @Suppress("unused")
    val waitPeople: Int
        get() = socketHelper?.waitingPeople?.let { NumberParser.toIntOrNull(it) } ?: 0

    /**
     * Only the value 1 means enabled, and a missing helper counts as 0.
     */
    @Suppress("unused")
    val isAssistEnabled: Boolean
        get() = (socketHelper?.isAutopo ?: 0) == 1

    /**
     * Each request method forwards to SocketHelper and does nothing until onStartCommand has
     * created the helper.
     */
    fun requestAssist() {
        socketHelper?.sendAutoPrizeOutRequest()
    }

    /**
     * cancelReservation and reserve differ only in the request type sent, 0 or 1 respectively.
     */
    fun cancelReservation(authKey: String) {
        socketHelper?.sendReservationRequestType0(authKey)
    }

    fun startPlay(authKey: String, paymentType: PaymentType, amount: Int) {
        socketHelper?.sendPaymentRequest(authKey, paymentType, amount)
    }

    fun reserve(authKey: String) {
        socketHelper?.sendReservationRequestType1(authKey)
    }

    /**
     * Implementers must provide the members without a body; those with empty default bodies are
     * optional. Most callbacks receive the message Bundle, which may be null.
     */
    interface SocketEventListener {
        fun onReserveNumberChanged(bundle: Bundle?)

        fun onGameStateChanged(bundle: Bundle?, needsSession: Boolean)

        fun onSessionReset(bundle: Bundle?)

        fun onReservationUpdated(bundle: Bundle?)

        fun onPaymentSuccess(bundle: Bundle?)

        fun onAnyMessage() {}

        fun onSocketExtra(bundle: Bundle?) {}

        fun onErrorCode(bundle: Bundle?)

        fun onPlayStarted(bundle: Bundle?) {}

        fun onAssistContinueAccept(bundle: Bundle?)
        fun onSystemNotice(bundle: Bundle?) {}
        fun onCurrentMoneyUpdated(bundle: Bundle?)

        fun onCloseSocket(bundle: Bundle?)

        fun onAbnormalEndUnlock(bundle: Bundle?)

        fun onServerNotice(bundle: Bundle?)
        fun onWaitingUpdate(bundle: Bundle?) {}

        fun onSystemError(bundle: Bundle?)

        fun onRoomReady()

        fun onStatusUpdate(bundle: Bundle?)

        fun onPlayerJoined(bundle: Bundle?)
        fun onPlayerCountChanged(int: Int)

        fun onRelayUpdate(bundle: Bundle?) {}
        fun onShortageBalance(bundle: Bundle?)
        fun onMessageCode(msgType: Int, message: String)

        fun onResumeResult(bundle: Bundle?)

        fun onContinueResult(bundle: Bundle?)

        fun onPlayInfo(bundle: Bundle?)
        fun onChatMessage(bundle: Bundle?) {}

        fun onPayment(bundle: Bundle?)

        fun onPrizeOutUnlock(bundle: Bundle?)

        fun onGameEnd(bundle: Bundle?) {}

        fun onGameStart(bundle: Bundle?) {}

        fun onLockUpdated(bundle: Bundle?) {}
    }

    /**
     * Registered through setConnectionListener and called from the SocketHelper connection
     * listener above.
     */
    interface ConnectionCallback {
        fun onConnectionStarted()
        fun onConnectionFailed()

        fun onConnectionRestored()
    }
}
