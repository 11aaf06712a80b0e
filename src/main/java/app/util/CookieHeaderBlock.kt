/*
 * Header block that reads prefs cookie info on each call, not at construction.
 */
package app.util

import com.calvotor.segacatcher.global.Prefs
import io.ktor.http.HeadersBuilder

class CookieHeaderBlock(
    private val prefs: Prefs,
) : (HeadersBuilder) -> Unit {
    override fun invoke(headers: HeadersBuilder) {
        headers.addCookieHeaders(prefs.cookieInfo)
    }
}
