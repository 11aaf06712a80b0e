/*
 * Logs out by resetting the stored session, credential, auto-login and payment prefs to empty or
 * default values, then clearing the WebView cookie store.
 */
package app.login

import android.webkit.CookieManager
import com.calvotor.segacatcher.domain.model.CookieInfo
import com.calvotor.segacatcher.global.Prefs

class LogoutHandler(
    private val prefs: Prefs,
) : LogoutAction {

    override operator fun invoke() {
        prefs.apply {
            autoLoginFlag = false
            cookieInfo = CookieInfo()
            link = false
            userId = 0
            userKey = ""
            simpleLoginUserKey = ""
            userNick = ""
            mailAddress = ""
            password = ""
            gendaKey = ""
            lastSuccessfulPaymentMethod = ""
            hideCreditCardPrompt = false
        }

        // Both session and persistent cookies are removed, and the callbacks ignore whether
        // removal succeeded.
        CookieManager.getInstance().removeSessionCookies {}
        CookieManager.getInstance().removeAllCookies {}
    }
}
