/*
 * Runs Ktor GET and POST calls, each carrying the stored cookies and fixed client headers from
 * prefs. Replies are decoded with one shared lenient Json, and a body that fails to decode as the
 * expected type is reread as an ErrorResponse and thrown. The reified overloads only look up
 * serializers and forward to postResponse or the full fetchResponse. When persistCookies is true,
 * Set-Cookie headers from the reply replace the stored cookies. Transport failures are logged and
 * rethrown unchanged.
 */
package app.util

import app.prizes.PrizesApi
import com.calvotor.segacatcher.domain.model.CookieInfo
import com.calvotor.segacatcher.global.Endpoint
import com.calvotor.segacatcher.global.Prefs
import com.calvotor.segacatcher.infrastructure.entity.ErrorResponse
import app.error.ApiErrorException
import app.error.ForbiddenException
import app.error.LoginRequiredException
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import io.ktor.util.toMap
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import logging.Logger

/**
 * Unknown keys are skipped, so extra server fields do not break decoding of replies or error
 * bodies.
 */
val json = Json {
	ignoreUnknownKeys = true
}

suspend inline fun <reified T> HttpClient.fetchResponse(
	url: String,
	params: Map<String, Any?>? = null,
	prefs: Prefs,
): T = fetchResponse(this, url, params, serializer<T>(), prefs, persistCookies = false)

suspend inline fun <reified T, reified B> HttpClient.postResponse(
	url: String,
	body: B,
	prefs: Prefs,
	persistCookies: Boolean = false,
): T = postResponse(this, url, body, serializer<B>(), serializer<T>(), prefs, persistCookies)

@JvmName("getJsonInstance")
fun getJson(): Json = json

/**
 * Takes an explicit decoder instead of a reified type, and never persists cookies.
 */
suspend fun <T> fetchResponse(
	httpClient: HttpClient,
	url: String,
	params: Map<String, Any?>? = null,
	tDecoder: DeserializationStrategy<T>,
	prefs: Prefs,
): T = fetchResponse(httpClient, url, params, tDecoder, prefs, persistCookies = false)

// data を渡すと JSON ボディの POST になる
suspend inline fun <T, reified B> fetchResponse(
	httpClient: HttpClient,
	url: String,
	data: B,
	tDecoder: DeserializationStrategy<T>,
	prefs: Prefs,
): T = postResponse(httpClient, url, data, serializer<B>(), tDecoder, prefs, persistCookies = false)

suspend fun <T, B> postResponse(
	httpClient: HttpClient,
	address: String,
	body: B,
	bodySerializer: SerializationStrategy<B>,
	serializer: DeserializationStrategy<T>,
	prefs: Prefs,
	persistCookies: Boolean,
): T {
	val response = try {
		httpClient.post {
			url(address)
			headers {
				addCookieHeaders(prefs.cookieInfo)
			}
			setBody(TextContent(json.encodeToString(bodySerializer, body), ContentType.Application.Json))
		}
	} catch (e: Exception) {
		// Tagged with the PrizesApi class name whatever the address, then rethrown so callers
		// still see the failure.
		Logger.instance.error(PrizesApi::class.java.simpleName, e.message, e)
		throw e
	}
	// Cookies are saved before decoding, so an error reply still updates the stored cookie info.
	if (persistCookies) {
		saveCookies(response, prefs)
	}
	return decodeResponse(response.body(), serializer)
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
			// A key mapped to null is left out of the query entirely.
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
	if (persistCookies) {
		saveCookies(response, prefs)
	}
	return decodeResponse(bodyText, serializer)
}

/**
 * If the fallback ErrorResponse decode also throws, that second exception escapes instead of the
 * first.
 */
fun <T> decodeResponse(bodyText: String, serializer: DeserializationStrategy<T>): T {
	return try {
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
	// Header names are lowercased so Set-Cookie is found in any case; with no such header an empty
	// list still replaces the stored cookie info.
	val headersMap = response.headers.toMap().mapKeys { it.key.lowercase() }
	val cookies = headersMap["set-cookie"] ?: emptyList()
	val cookieInfo = CookieInfo.fromCookieDataList(cookies)
	cookieInfo.applyToCookieManager(Endpoint.WEBVIEW_HOST)
	prefs.cookieInfo = cookieInfo
}
