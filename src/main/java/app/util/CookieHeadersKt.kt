package app.util

import com.calvotor.segacatcher.domain.model.CookieInfo
import io.ktor.http.HeadersBuilder

fun HeadersBuilder.addCookieHeaders(cookieInfo: CookieInfo) {
	cookieInfo.notEmptyFieldsList().forEach {
		e("Cookie", it)
	}
	e("X-GOC-CLIENT", "android-app")
	e("Content-Type", "application/json")
	e("X-GOC-APP-VERSION", "6.3.2")
}
