/*
 * Receives FCM pushes and token changes. Each incoming message is logged and offered to Braze
 * first, and only messages Braze does not handle are passed to the parent
 * FirebaseMessagingService. A new token is registered through BrazeRepository before the parent
 * handler runs.
 */
package com.calvotor.segacatcher.service

import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import logging.Logger
import app.api.BrazeRepository

/**
 * GOC用のFirebaseMessagingService
 * FCM の受信とレジストレーショントークン送信など重要な処理を行うサービス
 */
@AndroidEntryPoint
class GocFirebaseMessagingService: Hilt_GocFirebaseMessagingService() {

    /**
     * Hilt fills this through the generated base class; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var brazeRepository: BrazeRepository

    companion object {
        private val TAG = GocFirebaseMessagingService::class.java.simpleName
    }

    /**
     * FCM 受信時に呼ばれる
     */
    override fun onMessageReceived(message: RemoteMessage) {
        Logger.log(TAG, message.toString())
        message.data.isNotEmpty()
        Logger.log(TAG, "Message data payload: " + message.data)
        message.notification?.let { notification ->
            Logger.log(TAG, "Message Notification Body: ${notification.body}")
        }
        // Braze 向けのメッセージか検証
        if (BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, message)) {
            Logger.log(TAG, "Message handled by Braze")
            // Returning here keeps a Braze push from also reaching the parent handler.
            return
        }
        // Braze 向けのメッセージではないので、親の onMessageReceived() を呼ぶ
        super.onMessageReceived(message)
    }

    /**
     * FCMが管理しているレジストレーショントークンが変更された際にコールバックされる
     */
    override fun onNewToken(token: String) {
        Logger.log(TAG, "New token: $token")
        brazeRepository.registerPushToken(token)
        super.onNewToken(token)
    }

}
