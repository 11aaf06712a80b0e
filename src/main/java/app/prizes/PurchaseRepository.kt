/*
 * Sends the purchase, prize, point and birthday requests to the web-view server through one shared
 * Ktor client. Each method builds a URL from the configured endpoint and passes it to
 * fetchResponse, with optional params or a request body, a response serializer and prefs. It then
 * turns the decoded response into an app model with a mapper extension. Only checkPurchasable
 * recovers from a ClientRequestException; every other method lets failures from fetchResponse
 * reach its caller. The class holds only read-only references, and every call shares them.
 */
package app.prizes

import app.util.fetchResponse
import app.util.getJson
import app.mapper.toGendaPointInfo
import app.mapper.toGendaPointSimulateV2
import app.mapper.toPaymentItems
import app.mapper.toPaymentMethods
import app.mapper.toPlayingPrize
import app.mapper.toPurchasableResult
import app.mapper.toPurchaseRecordResult
import app.model.PlayingPrize
import app.model.GendaPointInfo
import app.model.GendaPointSimulateV2
import app.model.PaymentItems
import app.model.PaymentMethods
import com.calvotor.segacatcher.global.Endpoint
import purchase.PurchasableResult
import purchase.PurchaseRecordResult
import com.calvotor.segacatcher.global.Prefs
import com.calvotor.segacatcher.infrastructure.entity.GetGendaPointInfoResponse
import com.calvotor.segacatcher.infrastructure.entity.GetGendaPointSimulateV2Response
import com.calvotor.segacatcher.infrastructure.entity.GetPaymentItemsResponse
import com.calvotor.segacatcher.infrastructure.entity.GetPaymentMethodsV2Response
import com.calvotor.segacatcher.infrastructure.entity.GetPlayingPrizeInfoResponse
import com.calvotor.segacatcher.infrastructure.entity.PostCheckPurchasableResponse
import com.calvotor.segacatcher.infrastructure.entity.PostRegisterBirthdayResponse
import com.calvotor.segacatcher.infrastructure.entity.PostSavePurchaseRecordResponse
import com.calvotor.segacatcher.infrastructure.entity.request.CheckPurchasableRequestBody
import com.calvotor.segacatcher.infrastructure.entity.request.RegisterBirthdayRequestBody
import com.calvotor.segacatcher.infrastructure.entity.request.SavePurchaseRecordRequestBody
import app.api.WebViewServerApi
import app.purchase.PurchaseInfo
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.statement.bodyAsText

/**
 * The endpoint is placed directly in front of paths that start with a slash, so an endpoint ending
 * in a slash would produce a double slash in every URL.
 */
class PurchaseRepository(
    private val httpClient: HttpClient,
    private val endpoint: String,
    private val prefs: Prefs,
) : WebViewServerApi {

    /**
     * When isGoogle is true, method is sent as "google"; otherwise it is sent as null.
     */
    override suspend fun checkPurchasable(productId: String, isGoogle: Boolean): PurchasableResult {
        return try {
            val response = fetchResponse(
                httpClient = httpClient,
                url = "$endpoint/api/purchase/check-purchasable",
                data = CheckPurchasableRequestBody(
                    "",
                    itemId = productId,
                    method = if (isGoogle) "google" else null,
                ),
                tDecoder = PostCheckPurchasableResponse.serializer(),
                prefs = prefs,
            )
            // On success, the decoded body is mapped the same way as the error path below, so
            // callers get one result type for both outcomes.
            response.toPurchasableResult()
        } catch (e: ClientRequestException) {
            // A client error response body is decoded as a check result as well.
            val response = getJson().decodeFromString(
                PostCheckPurchasableResponse.serializer(),
                e.response.bodyAsText(),
            )
            response.toPurchasableResult()
        }
    }

    override suspend fun getPaymentMethods(): PaymentMethods {
        val response = fetchResponse(
            httpClient = httpClient,
            url = "$endpoint/api/purchase/v2/methods",
            tDecoder = GetPaymentMethodsV2Response.serializer(),
            prefs = prefs,
        )
        return response.toPaymentMethods()
    }

    override suspend fun getPlayingPrizeInfo(prizeId: Int): PlayingPrize {
        val response = fetchResponse(
            httpClient = httpClient,
            url = endpoint + String.format("%s/prizes/%s/info", Endpoint.PLATFORM, prizeId),
            tDecoder = GetPlayingPrizeInfoResponse.serializer(),
            prefs = prefs,
        )
        return response.toPlayingPrize()
    }

    override suspend fun getGendaPointInfo(): GendaPointInfo {
        val response = fetchResponse(
            httpClient = httpClient,
            url = "$endpoint/api/user/genda-point",
            tDecoder = GetGendaPointInfoResponse.serializer(),
            prefs = prefs,
        )
        return response.toGendaPointInfo()
    }

    override suspend fun getGendaPointSimulate(itemId: String, gendaPoint: Int): GendaPointSimulateV2 {
        // Both values go to fetchResponse as strings in params, so gendaPoint 300 is sent as
        // genda_point "300".
        val response = fetchResponse(
            httpClient = httpClient,
            url = "$endpoint/api/purchase/v2/genda-point-simulate",
            params = mapOf(
                "item_id" to itemId,
                "genda_point" to gendaPoint.toString(),
            ),
            tDecoder = GetGendaPointSimulateV2Response.serializer(),
            prefs = prefs,
        )
        return response.toGendaPointSimulateV2()
    }

    override suspend fun getPaymentItems(method: String): PaymentItems {
        val response = fetchResponse(
            httpClient = httpClient,
            url = "$endpoint/api/purchase/v2/items",
            params = mapOf("method" to method),
            tDecoder = GetPaymentItemsResponse.serializer(),
            prefs = prefs,
        )
        return response.toPaymentItems()
    }

    override suspend fun registerBirthday(year: Int, month: Int, day: Int) {
        // The response is decoded and then discarded, so the call only succeeds or throws.
        fetchResponse(
            httpClient = httpClient,
            url = "$endpoint/api/settings/profile/birthday",
            data = RegisterBirthdayRequestBody(
                "",
                year = year,
                month = month,
                day = day,
            ),
            tDecoder = PostRegisterBirthdayResponse.serializer(),
            prefs = prefs,
        )
    }

    override suspend fun savePurchaseRecord(purchaseInfo: PurchaseInfo): PurchaseRecordResult {
        // The purchase fields are copied into the request body; code is sent under key, the
        // numeric amount is turned into a string, and isTest becomes "1" or "0".
        val response = fetchResponse(
            httpClient = httpClient,
            url = "$endpoint/api/purchase/google",
            data = SavePurchaseRecordRequestBody(
                purchaseToken = purchaseInfo.token,
                purchaseOrderId = purchaseInfo.orderId,
                key = purchaseInfo.code,
                productId = purchaseInfo.productId,
                price = purchaseInfo.price,
                currency = purchaseInfo.currency,
                amount = purchaseInfo.amount.toString(),
                confirmDate = purchaseInfo.date,
                isDebug = if (purchaseInfo.isTest) "1" else "0",
            ),
            tDecoder = PostSavePurchaseRecordResponse.serializer(),
            prefs = prefs,
        )
        return response.toPurchaseRecordResult()
    }

    companion object
}
