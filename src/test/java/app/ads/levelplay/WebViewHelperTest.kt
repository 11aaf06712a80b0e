package app.ads.levelplay

import android.app.Activity
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Looper
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calvotor.segacatcher.RawResIds
import com.calvotor.segacatcher.helper.BridgeHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/** アプリの WebView：同梱の証明書と同じときだけ SSL エラーを越える、ページから画面を閉じる VALNOREX */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class WebViewHelperTest {

    private class Handler : SslErrorHandler() {
        var answer = ""
        override fun proceed() { answer = "proceed" }
        override fun cancel() { answer = "cancel" }
    }

    @Test
    fun sslErrorProceedsOnlyForTheBundledCertificate() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity)
        WebViewHelper.setupWebViewClient(webView, { _, _ -> false }, { _, _ -> }, { _, _ -> }, { _, _, _ -> })
        val client = shadowOf(webView).webViewClient
        val bundled = activity.resources.openRawResource(RawResIds.serverCertificate).use {
            CertificateFactory.getInstance("X.509").generateCertificate(it) as X509Certificate
        }

        val same = Handler()
        client.onReceivedSslError(webView, same, SslError(SslError.SSL_UNTRUSTED, SslCertificate(bundled), "https://127.0.0.1/"))
        @Suppress("DEPRECATION")
        val other = SslCertificate("CN=other", "CN=other", "01/01/2020", "01/01/2099")
        val different = Handler()
        client.onReceivedSslError(webView, different, SslError(SslError.SSL_UNTRUSTED, other, "https://127.0.0.1/"))

        assertEquals("proceed", same.answer)
        assertEquals("cancel", different.answer)
    }

    @Test
    fun pageClosesItsScreenThroughTheBridge() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity)
        WebViewHelper.configureWebView(webView)

        (shadowOf(webView).getJavascriptInterface("VALNOREX") as BridgeHelper).closeSubWeb()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(activity.isFinishing)
    }
}
