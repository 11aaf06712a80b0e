/*
 * Lists the instructions the URL hook can hand back to the screen layer. Objects carry no data,
 * and data classes carry the value the screen needs. Because the class is sealed, a when over it
 * can be exhaustive.
 */
package app.login

import android.net.Uri

sealed class WebAction {
    data object ShowSplash : WebAction()
    data object ShowMyPage : WebAction()
    data object ShowHome : WebAction()
    data object ShowMyPageDelivery : WebAction()
    data object ShowPurchase : WebAction()
    data object ShowSupport : WebAction()
    data object ShowWithdrawal : WebAction()
    data object ShowWithdrawalError : WebAction()

    /**
     * WebView キャッシュをクリアし、認証画面を表示する
     */
    data object ResetWebCacheAndShowAuth : WebAction()
    /**
     * Returned for the exact logout URL, where the page load is not cancelled.
     */
    data object ResetWebCache : WebAction()
    data object ResetWebCacheAndShowSplash : WebAction()

    /**
     * 自動ログインを試みる
     */
    data object TryAutoLogin : WebAction()

    /**
     * 詳細ログイン（メール+パスワード）を再試行する
     */
    data class TryGOCLogin(val email: String, val password: String) : WebAction()

    /**
     * シンプルログインを試みる
     * @param userKey 登録時に返されたユーザーキー
     */
    data class TrySimpleLogin(val userKey: String) : WebAction()

    /**
     * Holds the raw locale code, whose language the handler has already saved to prefs.
     */
    data class ChangeLocale(val locale: String) : WebAction()
    data class ShowNoticeWebpage(val urlString: String) : WebAction()
    data class CallPhone(val url: Uri) : WebAction()
    /**
     * Used alike for browser, intent and ad-click URLs.
     */
    data class OpenExternalBrowser(val url: Uri) : WebAction()
}
