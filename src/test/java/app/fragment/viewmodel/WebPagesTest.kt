package app.fragment.viewmodel

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import app.model.ScreenType
import com.calvotor.segacatcher.MainActivity
import com.calvotor.segacatcher.activity.NoticeWebpageActivity
import com.calvotor.segacatcher.activity.PurchaseActivity
import com.calvotor.segacatcher.activity.ShowHtmlActivity
import com.calvotor.segacatcher.activity.ShowOnlyWebActivity
import com.calvotor.segacatcher.activity.SplashActivity
import com.calvotor.segacatcher.activity.WithdrawalActivity
import com.calvotor.segacatcher.global.Endpoint
import com.calvotor.segacatcher.global.Prefs
import com.calvotor.segacatcher.global.URLs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppRun
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The app's web pages as the program opens them, against the stand-in's web host. */
object WebPages {
    /** MainActivity after the start (SplashActivity, auto-login) of [userId]. */
    fun main(userId: String, data: File = AppRun.defaultData): MainActivity {
        AppRun.server(data)
        AppRun.loginEarlier(data, userId)
        return AppRun.launch(MainActivity::class.java, AppRun.nextStarted(AppRun.launch(SplashActivity::class.java)))
    }

    fun web(activity: Activity, path: String): WebView {
        fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())
        return views(activity.window.decorView).filterIsInstance<WebView>().first { it.url.orEmpty().contains(path) }
    }

    /** The server's answer to [url] with the cookies the WebView sends there: the page, or where it redirects. */
    fun page(url: String): String = (URL(url).openConnection() as HttpURLConnection).run {
        CookieManager.getInstance().getCookie(url)?.let { setRequestProperty("Cookie", it) }
        instanceFollowRedirects = false
        getHeaderField("Location") ?: inputStream.readBytes().decodeToString()
    }

    /** The page loads as on a device: the WebView's client hears of it (Robolectric's WebView loads nothing). */
    fun loaded(web: WebView) = web.apply {
        shadowOf(this).performSuccessfulPageLoadClientCallbacks()
        loadUrl(url!!)
        AppRun.idleUntil(500)
    }

    fun link(html: String, text: String) = Regex("href=\"([^\"]+)\">$text<").find(html)!!.groupValues[1]

    /** The page sends [url] (a link or redirect): the WebView hands it to its client. */
    fun WebView.go(url: String) = shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })
}

/** The prize history, my page and support tabs; what my page's app URLs do. */
@RunWith(RobolectricTestRunner::class)
class WebTabsTest {

    @Test
    fun tabsOpenTheUsersPagesWithTheLoginCookies() {
        val main = WebPages.main("1001")
        assertTrue(WebPages.page(WebPages.web(main, "/ja/mypage?genpo=true").url!!).contains("テスト太郎（ID 1001）"))
        assertTrue(WebPages.page(WebPages.web(main, "/ja/prize-history").url!!).contains("ねこまる BIGぬいぐるみ（配送申請する）"))
        assertTrue(WebPages.page(WebPages.web(main, "/ja/support").url!!).contains("会員ID: 1001"))
    }

    @Test
    fun myPageLinksDoWhatTheCodeSays() = with(WebPages) {
        val main = main("1001")
        val myPage = loaded(web(main, "/ja/mypage"))
        val html = page(myPage.url!!)
        fun opens(text: String): android.content.Intent? { myPage.go(link(html, text)); return AppRun.nextStarted(main, 5) }

        assertEquals(PurchaseActivity::class.java.name, opens("ポイント購入")!!.component!!.className)
        assertEquals(WithdrawalActivity::class.java.name, opens("退会")!!.component!!.className)
        myPage.go(link(page(link(html, "言語設定")), "en"))
        AppRun.idleUntil(1000)
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertEquals("${Endpoint.WEBVIEW_HOST}/en/settings/locale", myPage.url)
        myPage.go("overlay://http//127.0.0.1/ja/news/1")
        assertEquals("http://127.0.0.1/ja/news/1", AppRun.nextStarted(main, 5)!!.getStringExtra("url"))
        assertEquals(SplashActivity::class.java.name, opens("ログアウト")!!.component!!.className)
        assertEquals("", Prefs.getInstance().userKey)
    }

    @Test
    fun deliveryFromPrizeHistoryOpensInTheMyPageTab() = with(WebPages) {
        val main = main("1001")
        val myPage = loaded(web(main, "/ja/mypage"))
        loaded(web(main, "/ja/prize-history")).go("segacatcher://delivery")
        val again = AppRun.nextStarted(main, 5)!!
        // MainActivity is singleTop: the Intent comes back to it
        android.app.Activity::class.java.getDeclaredMethod("onNewIntent", android.content.Intent::class.java)
            .apply { isAccessible = true }.invoke(main, again)
        AppRun.idleUntil(1000)
        assertEquals("${Endpoint.WEBVIEW_HOST}/ja/mypage/delivery-order", myPage.url)
    }

    @Test
    fun singleWebPageSendsDeliveryToMyPageTab() = with(WebPages) {
        AppRun.server()
        AppRun.loginEarlier(AppRun.defaultData, "1001")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val only = AppRun.launch(ShowOnlyWebActivity::class.java, ShowOnlyWebActivity.createIntent(app, URLs.URL_MYPAGE.absoluteString()))
        web(only, "/ja/mypage").go("segacatcher://delivery")
        val next = AppRun.nextStarted(only, 5)!!
        assertEquals(ScreenType.MY_PAGE.ordinal, next.getIntExtra("show_first_page", -1))
        assertEquals("${Endpoint.WEBVIEW_HOST}/ja/mypage/delivery-order", next.getStringExtra("url_to_open"))
    }
}

/** A login with need_terms_consent opens the terms page; agreeing there returns home and the next login asks no more. */
@RunWith(RobolectricTestRunner::class)
class TermsConsentTest {

    @Test
    fun termsPageAfterLoginAndAgreedReturnsHome() = with(WebPages) {
        val terms = AppRun.nextStarted(main("1002"), 10)!!
        assertEquals("${Endpoint.WEBVIEW_HOST}/en/agreement", terms.getStringExtra("url"))
        val notice = AppRun.launch(NoticeWebpageActivity::class.java, terms)
        val agreed = page(link(page(terms.getStringExtra("url")!!), "同意する"))
        assertEquals("segacatcher://agreed", agreed)
        web(notice, "/en/agreement").go(agreed)
        assertTrue(notice.isFinishing)
        assertEquals(null, AppRun.nextStarted(main("1002"), 5))
    }
}

/** A login with popup_news opens the news page; its links open a news page or close it. */
@RunWith(RobolectricTestRunner::class)
class PopupNewsTest {

    @Test
    fun popupNewsAfterLoginAndItsLinks() = with(WebPages) {
        val news = AppRun.nextStarted(main("1004"), 10)!!
        val url = news.getStringExtra("url")!!
        assertEquals("${Endpoint.WEBVIEW_HOST}/ja/news/overlay", url)
        val notice = AppRun.launch(NoticeWebpageActivity::class.java, news)
        val web = web(notice, "/ja/news/overlay")
        web.go(link(page(url), "ねこまる新登場"))
        assertEquals("${Endpoint.WEBVIEW_HOST}/ja/news/1", AppRun.nextStarted(notice, 5)!!.getStringExtra("url"))
        web.go(link(page(url), "閉じる"))
        assertTrue(notice.isFinishing)
    }
}

/** The start's full maintenance: the server's HTML page shows in ShowHtmlActivity. */
@RunWith(RobolectricTestRunner::class)
class MaintenancePageTest {

    @Test
    fun fullMaintenanceShowsTheServersHtml() {
        val html = "<h1>メンテナンス中</h1>"
        val data = File.createTempFile("maintenance", ".json").apply {
            writeText(AppRun.defaultData.readText().replace("\"market_status\": 1", "\"market_status\": 3").replace("ただいまメンテナンス中です", html).replace("Under maintenance", html))
        }
        AppRun.server(data)
        val page = AppRun.launch(ShowHtmlActivity::class.java, AppRun.nextStarted(AppRun.launch(SplashActivity::class.java)))
        val web = WebPages.web(page, "")
        assertEquals(html, shadowOf(web).lastLoadDataWithBaseURL.data)
    }
}
