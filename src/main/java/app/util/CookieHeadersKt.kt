/*
 * Appends one Cookie header per entry of notEmptyFieldsList, then fixed client, content type and
 * version headers.
 */
package app.util

import com.calvotor.segacatcher.domain.model.CookieInfo
import io.ktor.http.HeadersBuilder

fun HeadersBuilder.addCookieHeaders(cookieInfo: CookieInfo) {
	cookieInfo.notEmptyFieldsList().forEach {
		append("Cookie", it)
	}
	append("X-GOC-CLIENT", "android-app")
	append("Content-Type", "application/json")
	append("X-GOC-APP-VERSION", "6.3.2")
}
