/*
 * Decides, for each URL the WebView is about to open, whether to cancel the load and which
 * WebAction the screen layer should run. hookUrl wraps resolveUrl. resolveUrl tests the URL's
 * scheme and then its text in a fixed order, and returns at the first match. App-scheme URLs go on
 * to mapHostToAction, which picks an action from the host. Some branches first change shared
 * state: they log out, save the language or link flag to prefs, or send analytics events.
 */
package app.login

import android.net.Uri
import app.ads.levelplay.UriScheme
import app.ads.levelplay.WebPage
import app.analytics.AnalyticsEvent
import app.model.AppLanguage
import app.api.AnalyticsRepository
import app.api.CrashlyticsRepository
import app.util.normalizeScheme
import app.util.stripSchemeAndDecode
import com.calvotor.segacatcher.analytics.adjust.AdjustUtils
import com.calvotor.segacatcher.analytics.adjust.GOCAdjustEvent
import com.calvotor.segacatcher.global.Endpoint
import com.calvotor.segacatcher.global.Prefs
import java.net.URLDecoder

class HookUrlHandler(
    private val logoutUseCase: LogoutAction,
    private val prefs: Prefs,
    private val analyticsRepository: AnalyticsRepository,
    private val adjustUtils: AdjustUtils,
    private val crashlyticsRepository: CrashlyticsRepository,
) : HookUrlUseCase {

    /**
     * Returns null only when a needed query parameter is missing or empty of values. Any page
     * value without its own branch becomes ShowHome.
     */
    private fun mapHostToAction(uri: Uri): WebAction? {
        return when (WebPage.fromHost(uri.host)) {
            WebPage.MY_PAGE -> WebAction.ShowMyPage
            WebPage.TOP_PAGE -> WebAction.ShowSplash
            // Logs out before the action is returned, so the session is already cleared when the
            // caller resets the cache and shows the splash.
            WebPage.LOGOUT -> {
                // ログアウト
                logoutUseCase()
                WebAction.ResetWebCacheAndShowSplash
            }
            WebPage.DELIVERY -> WebAction.ShowMyPageDelivery
            WebPage.SUPPORT -> WebAction.ShowSupport
            WebPage.PRIZE -> {
                // 応募しました
                WebAction.ShowHome
            }
            WebPage.PURCHASE -> WebAction.ShowPurchase
            WebPage.ACCOUNT -> WebAction.ShowMyPage
            // セッション切れ
            WebPage.SESSION_EXPIRED -> WebAction.TryAutoLogin
            WebPage.CHANGE_LOCALE -> {
                // Only the first value counts, so ?locale=ja&locale=en gives ja. The language is
                // saved to prefs before the action is returned.
                val locale = uri.getQueryParameters("locale").firstOrNull()
                if (locale != null) {
                    prefs.userLang = AppLanguage.fromCode(locale)
                    WebAction.ChangeLocale(locale)
                } else {
                    null
                }
            }
            WebPage.AGREED -> {
                // 利用規約に同意
                WebAction.ShowHome
            }
            WebPage.REGISTERED -> {
                // A missing user_key parameter returns null from the whole method. A present but
                // empty key logs out and sends the user to the auth screen.
                val userKey = uri.getQueryParameters("user_key").firstOrNull()
                    ?: return null
                if (userKey.isNotEmpty()) {
                    WebAction.TrySimpleLogin(userKey)
                } else {
                    logoutUseCase()
                    WebAction.ResetWebCacheAndShowAuth
                }
            }

            WebPage.GENDA_ID_WITHDRAWAL_OPEN -> {
                WebAction.ShowWithdrawal
            }

            WebPage.PREMIUM_MEMBER_WITHDRAWAL_ERROR -> {
                WebAction.ShowWithdrawalError
            }

            else -> WebAction.ShowHome
        }
    }

    /**
     * Scheme checks run before text checks, so an app-scheme URL containing leave/done is still
     * treated as app navigation. Custom-scheme matches return true to cancel the load, while web
     * pages return false and keep loading.
     */
    private fun resolveUrl(request: HookUrlRequest): HookUrlResult {
        val uri = request.uri
        val url = uri.toString()

        // app://（ホストベースのコンテンツナビゲーション）
        if (uri.scheme == UriScheme.APP.scheme) {
            // The flag is set if link=true appears anywhere in the full URL string, not only in
            // the query.
            if (url.contains("link=true")) {
                prefs.link = true
            }
            return HookUrlResult(true, mapHostToAction(uri))
        }

        // overlay:（お知らせページ表示）
        if (uri.scheme == UriScheme.OVERLAY.scheme) {
            val action = if (uri.schemeSpecificPart.substring(2).normalizeScheme() != "close") {
                WebAction.ShowNoticeWebpage(uri.schemeSpecificPart.substring(2).normalizeScheme())
            } else {
                crashlyticsRepository.recordException(
                    IllegalAccessException("close\u306f\u547c\u3070\u308c\u306a\u3044\u60f3\u5b9a\u3060\u304c\u547c\u3070\u308c\u3066\u3044\u308b")
                )
                null
            }
            return HookUrlResult(true, action)
        }

        // browser:（外部ブラウザを開く）
        if (uri.scheme == UriScheme.BROWSER.scheme) {
            // Drops the first ten characters of the whole URL and URL-decodes the rest as UTF-8. A
            // malformed percent escape makes URLDecoder throw, and hookUrl turns that into a
            // failure.
            val decoded = URLDecoder.decode(url.substring(10), "UTF-8").normalizeScheme()
            return HookUrlResult(true, WebAction.OpenExternalBrowser(Uri.parse(decoded)))
        }

        // intent://（外部アプリ・スキーム）
        if (uri.scheme == UriScheme.INTENT.scheme) {
            val normalized = url.stripSchemeAndDecode(UriScheme.INTENT.scheme).normalizeScheme()
            return HookUrlResult(true, WebAction.OpenExternalBrowser(Uri.parse(normalized)))
        }

        // logout
        if (url == Endpoint.WEBVIEW_HOST + "/logout") {
            logoutUseCase()
            // ログアウト後にWebViewキャッシュをリセット
            return HookUrlResult(false, WebAction.ResetWebCache)
        }

        // tel:
        if (uri.scheme == "tel") {
            return HookUrlResult(true, WebAction.CallPhone(uri))
        }

        // mobadme.jp/cl は外部ブラウザで開く
        if (url.contains("mobadme.jp/cl")) {
            return HookUrlResult(true, WebAction.OpenExternalBrowser(uri))
        }

        // /login (自動ログインが有効な場合はホーム画面に遷移)
        if (url == Endpoint.WEBVIEW_HOST + "/login" && prefs.autoLoginFlag) {
            return HookUrlResult(false, WebAction.ShowHome)
        }

        // 退会完了
        if (url.contains("leave/done")) {
            logoutUseCase()
            return HookUrlResult(false, WebAction.ResetWebCacheAndShowAuth)
        }

        // SMS認証完了 (Adjust)
        if (url.endsWith("sms/done")) {
            adjustUtils.trackEvent(GOCAdjustEvent.SMS_AUTH_SUCCESS)
            analyticsRepository.logAnalyticsEvent(AnalyticsEvent.REGISTER_SMS)
            return HookUrlResult(false, null)
        }

        // ユーザー登録完了 (Adjust)
        if (url.endsWith("join/done")) {
            adjustUtils.trackEvent(GOCAdjustEvent.REGISTER)
            analyticsRepository.logAnalyticsEvent(AnalyticsEvent.REGISTER_MEMBER)
            return HookUrlResult(false, null)
        }

        // パスワード設定完了
        if (url.endsWith("settings/password/done")) {
            // Retries login with the mail address and password currently held in prefs.
            return HookUrlResult(
                false, WebAction.TryGOCLogin(prefs.mailAddress, prefs.password)
            )
        }

        return HookUrlResult(false, null)
    }

    /**
     * runCatching turns any exception from resolveUrl, such as a substring on a too-short string,
     * into a failed Result instead of throwing.
     */
    override fun hookUrl(request: HookUrlRequest): Result<HookUrlResult> {
        return runCatching { resolveUrl(request) }
    }
}
