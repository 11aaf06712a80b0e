package com.calvotor.segacatcher.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Rect
import com.calvotor.segacatcher.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.AppRun
import java.io.File

/** The start, from SplashActivity under MyApplication against the stand-in game server. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun loggedInUserGoesToMainAfterStartAndLogin() {
        AppRun.server()
        AppRun.loginEarlier(AppRun.defaultData, "1001")
        val splash = AppRun.launch(SplashActivity::class.java)
        val next = AppRun.nextStarted(splash)
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertTrue(splash.isFinishing) // back from the main screen leaves the app, not to the splash
    }

    @Test
    fun newUserGoesToRegister() {
        AppRun.server()
        val next = AppRun.nextStarted(AppRun.launch(SplashActivity::class.java))
        assertEquals(AuthActivity::class.java.name, next?.component?.className)
    }
}

/** The start with the market closed (its own class: Endpoint reads the server's address once a run). */
@RunWith(RobolectricTestRunner::class)
class SplashMaintenanceTest {

    @Test
    fun maintenanceKeepsTheUserOut() {
        val data = File.createTempFile("maintenance", ".json").apply {
            writeText(AppRun.defaultData.readText().replace("\"market_status\": 1", "\"market_status\": 0"))
        }
        AppRun.server(data)
        AppRun.loginEarlier(data, "1001")
        val splash = AppRun.launch(SplashActivity::class.java)
        assertNull(AppRun.nextStarted(splash, 5))
        assertTrue(splash.isFinishing)
        assertEquals("ただいまメンテナンス中です", ShadowToast.getTextOfLatestToast())
    }
}

/** The start with an update required (its own class, as above): the update dialog shows whole; its button opens the store and ends the app. */
@RunWith(RobolectricTestRunner::class)
class SplashUpdateTest {

    @Test
    fun requiredUpdateOpensTheStore() {
        val data = File.createTempFile("update", ".json").apply {
            writeText(AppRun.defaultData.readText().replace("\"min_version\": \"6.0.0\"", "\"min_version\": \"7.0.0\""))
        }
        val server = AppRun.server(data)
        val splash = AppRun.launch(SplashActivity::class.java)
        AppRun.idleUntil(5000) { AppRun.dialogs(splash).isNotEmpty() }
        val button = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(button.getGlobalVisibleRect(Rect())) // the button is not cut off by the dialog's size
        button.performClick()
        AppRun.idleUntil(2000) { splash.isFinishing }
        assertEquals("${server.webBase}/store", shadowOf(splash).nextStartedActivity?.dataString)
        assertTrue(splash.isFinishing)
    }
}
