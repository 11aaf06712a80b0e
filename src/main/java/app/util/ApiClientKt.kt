package app.util

import app.prizes.PrizesApi
import com.calvotor.segacatcher.domain.model.CookieInfo
import com.calvotor.segacatcher.global.Endpoint
import com.calvotor.segacatcher.global.Prefs
import com.calvotor.segacatcher.infrastructure.entity.ErrorResponse
import exceptions.ApiErrorException
import exceptions.ForbiddenException
import exceptions.LoginRequiredException
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.util.toMap
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import logging.Logger

val json = Json {
	f(true)
}

suspend fun <T> fetchResponse(
	httpClient: HttpClient,
	address: String,
	params: Map<String, Any?>? = null,
	serializer: DeserializationStrategy<T>,
	prefs: Prefs,
	persistCookies: Boolean,
): T {
	val response = try {
		httpClient.get {
			url(address)
			params?.forEach { (key, value) ->
				if (value != null) {
					parameter(key, value)
				}
			}
			headers {
				addCookieHeaders(prefs.cookieInfo)
			}
		}
	} catch (e: Exception) {
		Logger.instance.error(PrizesApi::class.java.simpleName, e.message, e)
		throw e
	}

	val bodyText: String = response.body()
	return try {
		if (persistCookies) {
			saveCookies(response, prefs)
		}
		json.decodeFromString(serializer, bodyText)
	} catch (e: Exception) {
		// The body did not match the expected type, so read it as an error response
		val errorResponse = json.decodeFromString(ErrorResponse.serializer(), bodyText)
		throw when (errorResponse.result) {
			"301" -> ForbiddenException(errorResponse.message)
			"801" -> LoginRequiredException(errorResponse.message)
			else -> ApiErrorException(errorResponse.result, errorResponse.message)
		}
	}
}

fun saveCookies(response: HttpResponse, prefs: Prefs) {
	val headersMap = response.headers.toMap()
	val cookies = headersMap["set-cookie"] ?: emptyList()
	val cookieInfo = CookieInfo.fromCookies(cookies)
	cookieInfo.applyToCookieManager(Endpoint.WEBVIEW_HOST)
	prefs.cookieInfo = cookieInfo
}
