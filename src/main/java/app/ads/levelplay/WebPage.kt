/*
 * Maps a URL path segment or host string to a page identifier, with OTHER as the fallback for
 * anything unmatched.
 */
package app.ads.levelplay

/**
 * MY_PAGE is the only entry with two accepted segments.
 */
enum class WebPage(vararg val pathSegments: String){
    MY_PAGE("mypage","getlist"),
    TOP_PAGE("toppage"),
    LOGOUT("logout"),
    LOGIN("login"),
    DELIVERY("delivery"),
    SUPPORT("support"),
    PRIZE("prize"),
    PURCHASE("purchase"),
    ACCOUNT("ccsms_auth"),
    SESSION_EXPIRED("session_expired"),

    CHANGE_LOCALE("change_locale"),
    AGREED("agreed"),
    REGISTERED("registered"),
    CLOSE_WEB_VIEW("close_webview"),
    GENDA_ID_LOGIN("login_genda"),
    GENDA_ID_WITHDRAWAL_OPEN("withdrawal_open"),
    PREMIUM_MEMBER_WITHDRAWAL_ERROR("withdrawal_error_premium"),
    OTHER("");

    companion object {
        fun fromPath(path: String?): WebPage {
            // This is an exact, case-sensitive match in declaration order; for example, "getlist"
            // gives MY_PAGE. A null input matches nothing, and "" matches OTHER.
            return entries.find { path in it.pathSegments } ?: OTHER
        }

        /** segacatcher://<host> の host から */
        fun fromHost(host: String?): WebPage = fromPath(host)

        /**
         * This is the same lookup as fromPath and fromHost.
         */
        fun from(host: String?): WebPage = fromPath(host)
    }
}
