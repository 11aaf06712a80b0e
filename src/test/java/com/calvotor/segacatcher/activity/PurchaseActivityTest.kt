package com.calvotor.segacatcher.activity

import android.app.Activity
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.calvotor.segacatcher.global.Prefs
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppRun

/** The charge screen as the web tab's segacatcher://purchase opens it (a plain Intent), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp") // the date picker and its button on one screen
class PurchaseActivityTest {

    private fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    internal fun nodes(a: Activity): List<Pair<View, SemanticsNode>> {
        fun all(n: SemanticsNode): Sequence<SemanticsNode> = sequenceOf(n) + n.children.asSequence().flatMap { all(it) }
        return views(a.window.decorView).filterIsInstance<RootForTest>().flatMap { r -> all(r.semanticsOwner.unmergedRootSemanticsNode).map { (r as View) to it } }.toList()
    }

    internal fun texts(a: Activity) = nodes(a).flatMap { (_, n) -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** A finger on the text's centre (the dialogs' buttons take touches without a click action); a dialog's text is drawn last. */
    private fun tap(a: Activity, text: String) {
        val (view, node) = nodes(a).last { (_, n) -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        val c = node.boundsInRoot.center
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * it, it, c.x, c.y, 0)) }
    }

    internal fun step(a: Activity, text: String, next: String) {
        tap(a, text)
        AppRun.idleUntil { next in texts(a) }
        assertTrue("$next after $text: ${texts(a)}", next in texts(a))
    }

    @Test
    fun webPaymentFromTheChargeScreenReturnsSuccessAndRefreshesTheBalance() {
        AppRun.server()
        AppRun.loginEarlier(AppRun.defaultData, "1001")
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the app's calendar: today, not 1970
        val charge = AppRun.launch(PurchaseActivity::class.java)
        AppRun.idleUntil { "登録せずにチャージする" in texts(charge) }
        step(charge, "登録せずにチャージする", "Google Play") // the methods of the server
        step(charge, "クレジットカード", "1,050SP") // its items
        step(charge, "1,050SP", "年齢確認をする")
        step(charge, "年齢確認をする", "決定") // the date picker (1970-01-01)
        step(charge, "決定", "年齢確認をする")
        tap(charge, "年齢確認をする")
        val pay = AppRun.nextStarted(charge, 10)!!
        assertEquals(PaymentWebViewActivity::class.java.name, pay.component?.className)
        assertTrue(pay.getStringExtra("url")!!, pay.getStringExtra("url")!!.endsWith("/purchase/payment-service?method=credit&item_id=sp_1000&genda_point=0"))

        // the payment page ends on the app-done callback
        val web = AppRun.launch(PaymentWebViewActivity::class.java, pay)
        val view = views(web.window.decorView).filterIsInstance<WebView>().first()
        val done = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(pay.getStringExtra("url")!!.substringBefore("/purchase/") + "/purchase/app-done")
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, done))
        assertTrue(web.isFinishing)
        val result = shadowOf(web).resultIntent

        Prefs.getInstance().userCP = 0
        shadowOf(charge).receiveResult(pay, Activity.RESULT_OK, result)
        AppRun.idleUntil { "購入完了" in texts(charge) }
        assertTrue(texts(charge).toString(), "購入完了" in texts(charge))
        assertEquals(1200, Prefs.getInstance().userCP)
    }
}

/** The charge screen with GENDA points (user 1002: a GENDA ID user with 800 points; its own class: Endpoint reads the server's address once a run). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class GendaPointChargeTest {
    @Test
    fun simulateSendsTheChosenPointsAndShowsTheRate() {
        AppRun.server()
        AppRun.loginEarlier(AppRun.defaultData, "1002")
        val charge = AppRun.launch(PurchaseActivity::class.java)
        val screen = PurchaseActivityTest()
        AppRun.idleUntil { "登録せずにチャージする" in screen.texts(charge) }
        screen.step(charge, "登録せずにチャージする", "Google Play")
        screen.step(charge, "クレジットカード", "1,050SP")
        screen.step(charge, "1,050SP", "GENDAポイントを使いますか？")
        screen.step(charge, "利用する", "利用するポイント")
        val input = screen.nodes(charge).map { it.second }.first { SemanticsActions.SetText in it.config }
        input.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("300"))
        AppRun.idleUntil { "レート 3（21 pt）" in screen.texts(charge) } // (¥1,000 - 300 pt) x 3%
        assertTrue(screen.texts(charge).toString(), "レート 3（21 pt）" in screen.texts(charge))
    }
}
