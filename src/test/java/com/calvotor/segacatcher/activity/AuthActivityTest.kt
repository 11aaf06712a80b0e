package com.calvotor.segacatcher.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.model.ScreenType
import com.calvotor.segacatcher.MainActivity
import com.calvotor.segacatcher.global.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppRun

private fun views(v: View): Sequence<View> =
    sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

private fun Activity.webPage(page: String = "") = views(window.decorView).filterIsInstance<WebView>().first { it.url.orEmpty().contains(page) }

/** The page in the WebView redirects to [url], as the web page's redirect reaches the app. */
internal fun Activity.redirect(url: String, page: String = ""): Boolean {
    val web = webPage(page)
    val request = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
    return shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request)
}

private fun tapInDialog(text: String) {
    fun nodes(n: SemanticsNode): Sequence<SemanticsNode> = sequenceOf(n) + n.children.asSequence().flatMap { nodes(it) }
    fun find() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { views(it.window!!.decorView).filterIsInstance<RootForTest>() }
        .firstNotNullOfOrNull { r -> nodes(r.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }?.let { r to it } }
    AppRun.idleUntil(5000) { find() != null }
    val (root, node) = find()!!
    val c = node.boundsInRoot.center // the buttons take taps (pointer input), not a semantics click
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { (root as View).dispatchTouchEvent(MotionEvent.obtain(0, 0, it, c.x, c.y, 0)) }
}

/** A new user registers or logs in on AuthActivity's web page; its segacatcher:// redirect logs in natively. */
@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun newUserRegistersAndReachesHome() {
        AppRun.server()
        val authIntent = AppRun.nextStarted(AppRun.launch(SplashActivity::class.java))!!
        val auth = AppRun.launch(AuthActivity::class.java, authIntent)
        assertTrue(auth.webPage().url!!.endsWith("/register?afid=&simple_login=true"))

        assertTrue(auth.redirect("segacatcher://registered?user_key=k1001-7f3a9c&locale=ja"))
        val splash = AppRun.nextStarted(auth)!!
        assertEquals(1001, Prefs.getInstance().userId)
        val main = AppRun.nextStarted(AppRun.launch(SplashActivity::class.java, splash))
        assertEquals(MainActivity::class.java.name, main?.component?.className)
    }

    @Test
    fun eachRedirectLogsInItsUser() {
        AppRun.server()
        mapOf(
            "segacatcher://login?user_id=taro@example.com&password=pass1001&locale=ja" to 1001,
            "segacatcher://login_genda?user_id=G-1002&genda_key=gk-1002-secret&user_key=k1002-b41e07&locale=en" to 1002,
        ).forEach { (url, id) ->
            val auth = AppRun.launch(AuthActivity::class.java, Intent(app, AuthActivity::class.java))
            auth.redirect(url)
            assertEquals(SplashActivity::class.java.name, AppRun.nextStarted(auth)?.component?.className)
            assertEquals(id, Prefs.getInstance().userId)
        }
        assertEquals("gk-1002-secret", Prefs.getInstance().gendaKey)
    }

    @Test
    fun bannedUserSeesTheBanPage() {
        AppRun.server()
        val auth = AppRun.launch(AuthActivity::class.java, Intent(app, AuthActivity::class.java))
        auth.redirect("segacatcher://login?user_id=banned&password=pass1003&locale=ja")
        assertNull(AppRun.nextStarted(auth, 3))
        assertTrue(auth.webPage().url!!.endsWith("/ban"))
        assertEquals(0, Prefs.getInstance().userId)
    }
}

/** Withdrawal from my page: withdrawal_done logs out and the app starts over on AuthActivity. */
@RunWith(RobolectricTestRunner::class)
class WithdrawalActivityTest {

    @Test
    fun withdrawalDoneLogsOutAndReturnsToAuth() {
        AppRun.server()
        AppRun.loginEarlier(AppRun.defaultData, "1001")
        CookieManager.getInstance().setCookie(System.getProperty("segacatcher.webview.host"), "laravel_session=s1")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val main = AppRun.launch(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("show_first_page", ScreenType.MY_PAGE.ordinal))
        AppRun.idleUntil(3000)
        main.redirect("segacatcher://withdrawal_open", "/mypage")
        val open = AppRun.nextStarted(main)!!
        val withdrawal = AppRun.launch(WithdrawalActivity::class.java, open)
        assertTrue(withdrawal.redirect("segacatcher://withdrawal_done"))
        AppRun.idleUntil(1000)
        assertEquals("", Prefs.getInstance().userKey)
        assertTrue(CookieManager.getInstance().getCookie(System.getProperty("segacatcher.webview.host")).isNullOrEmpty())

        tapInDialog("退会する")
        AppRun.idleUntil(3000) { withdrawal.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(withdrawal).resultCode)
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null)
        assertEquals(AuthActivity::class.java.name, AppRun.nextStarted(main)?.component?.className)
    }
}

/** Withdrawal done while its page is in the background: the logout happens and the page does not fail. */
@RunWith(RobolectricTestRunner::class)
class WithdrawalInBackgroundTest {

    @Test
    fun withdrawalDoneWhileStoppedLogsOut() {
        AppRun.server()
        AppRun.loginEarlier(AppRun.defaultData, "1001")
        val crashes = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e } // what would end the app on a phone
        val page = Robolectric.buildActivity(WithdrawalActivity::class.java).setup().pause().stop()
        assertTrue(page.get().redirect("segacatcher://withdrawal_done"))
        AppRun.idleUntil(3000)
        assertEquals("", Prefs.getInstance().userKey)
        assertEquals(emptyList<Throwable>(), crashes)
    }
}

/** My page's logout: segacatcher://logout on my page forgets the user (Prefs, cookies) and starts the app over. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    @Test
    fun logoutFromMyPageClearsPrefsAndCookies() {
        AppRun.server()
        AppRun.loginEarlier(AppRun.defaultData, "1001")
        val web = System.getProperty("segacatcher.webview.host")
        CookieManager.getInstance().setCookie(web, "laravel_session=s1")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val main = AppRun.launch(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("show_first_page", ScreenType.MY_PAGE.ordinal))
        AppRun.idleUntil(3000)
        main.redirect("segacatcher://logout", "/mypage")
        assertEquals(SplashActivity::class.java.name, AppRun.nextStarted(main)?.component?.className)
        assertEquals(0, Prefs.getInstance().userId)
        assertEquals("", Prefs.getInstance().userKey)
        assertTrue(CookieManager.getInstance().getCookie(web).isNullOrEmpty())
    }
}

/** Home asks a Japanese user to move to a GENDA ID; the pop-up's login_genda redirect logs in with it. */
@RunWith(RobolectricTestRunner::class)
class PopUpGendaIdLoginActivityTest {

    @Test
    fun migrationDialogOpensTheGendaIdLogin() {
        AppRun.server()
        AppRun.loginEarlier(AppRun.defaultData, "1001")
        val main = AppRun.launch(MainActivity::class.java, AppRun.nextStarted(AppRun.launch(SplashActivity::class.java)))
        tapInDialog("受け取る") // the login bonus first
        tapInDialog("移行する")
        val page = AppRun.launch(PopUpGendaIdLoginActivity::class.java, AppRun.nextStarted(main))
        org.robolectric.shadows.ShadowChoreographer.setPaused(true) // Robolectric runs the spinning indicator's frames without end
        assertTrue(page.redirect("segacatcher://login_genda?user_id=G-1002&genda_key=gk-1002-secret&user_key=k1002-b41e07&locale=en"))
        AppRun.idleUntil(10_000) { page.isFinishing }
        assertTrue(page.isFinishing)
        assertEquals("gk-1002-secret", Prefs.getInstance().gendaKey)
    }
}
