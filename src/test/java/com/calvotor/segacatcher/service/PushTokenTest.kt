package com.calvotor.segacatcher.service

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.braze.Braze
import com.calvotor.segacatcher.activity.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppRun

/** The push service as MyApplication injects it: a new token reaches Braze; a Braze message shows, and its tap opens the link. */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest {

    @Test
    fun newPushTokenReachesBrazeAndAPushOpensItsLink() {
        AppRun.server()
        val context = ApplicationProvider.getApplicationContext<Application>()
        val service = Robolectric.buildService(GocFirebaseMessagingService::class.java).create().get()
        service.onNewToken("fcm-token-1")
        AppRun.idleUntil(3000) { Braze.getInstance(context).registeredPushToken != null }
        assertEquals("fcm-token-1", Braze.getInstance(context).registeredPushToken)

        service.onMessageReceived(RemoteMessage.Builder("braze").setData(mapOf("_ab" to "true", "t" to "お知らせ", "a" to "新しい景品", "uri" to "exampleapp://news/1")).build())
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        AppRun.idleUntil(5000) { notifications.allNotifications.isNotEmpty() }
        notifications.allNotifications.first().contentIntent.send() // 通知をタップ
        Robolectric.buildActivity(com.braze.push.NotificationTrampolineActivity::class.java, shadowOf(context).nextStartedActivity).setup()
        var started: android.content.Intent? = null
        AppRun.idleUntil(5000) { shadowOf(context).nextStartedActivity?.also { started = it } != null }
        assertEquals(SplashActivity::class.java.name, started?.component?.className) // DeeplinkHandler: リンクは起動画面から
        assertEquals("exampleapp://news/1", started?.dataString)
    }
}
