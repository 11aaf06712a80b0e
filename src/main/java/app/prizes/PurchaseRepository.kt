package app.prizes

import app.util.fetchResponse
import app.util.getJson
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
import app.cache.AppSettings
import app.mapper.GendaPointInfoMapper
import app.mapper.GendaPointSimulateMapper
import app.mapper.PaymentItemMapper
import app.mapper.PaymentMethodMapper
import app.mapper.PlayingPrizeMapper
import app.mapper.PurchasableResultMapper
import app.mapper.PurchaseRecordResultMapper
import app.api.WebViewServerApi
import app.purchase.PurchaseInfo
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.statement.bodyAsText

class PurchaseRepository(
    private val httpClient: HttpClient,
    private val endpoint: String,
    private val prefs: Prefs,
) : WebViewServerApi {

    override suspend fun checkPurchasable(productId: String, isGoogle: Boolean): PurchasableResult {
        return try {
            val response = fetchResponse(
                httpClient = httpClient,
                url = "$endpoint/api/purchase/check-purchasable",
                data = CheckPurchasableRequestBody(
                    "",
                    productId = productId,
                    platform = if (isGoogle) "google" else null,
                ),
                tDecoder = PostCheckPurchasableResponse.serializer(),
                prefs = prefs,
            )
            PurchasableResultMapper.toPurchasableResult(response)
        } catch (e: ClientRequestException) {
            // A client error response body is decoded as a check result as well.
            val response = getJson().decodeFromString(
                PostCheckPurchasableResponse.serializer(),
                e.response.bodyAsText(),
            )
            PurchasableResultMapper.toPurchasableResult(response)
        }
    }

    override suspend fun getPaymentMethods(): PaymentMethods {
        val response = fetchResponse(
            httpClient = httpClient,
            url = "$endpoint/api/purchase/v2/methods",
            tDecoder = GetPaymentMethodsV2Response.serializer(),
            prefs = prefs,
        )
        return PaymentMethodMapper.toPaymentMethods(response)
    }

    override suspend fun getPlayingPrizeInfo(prizeId: Int): PlayingPrize {
        val response = fetchResponse(
            httpClient = httpClient,
            url = endpoint + String.format("/%s/prizes/%s/info", AppSettings.apiPathPrefix(), prizeId),
            tDecoder = GetPlayingPrizeInfoResponse.serializer(),
            prefs = prefs,
        )
        return PlayingPrizeMapper.toPlayingPrize(response)
    }

    override suspend fun getGendaPointInfo(): GendaPointInfo {
        val response = fetchResponse(
            httpClient = httpClient,
            url = "$endpoint/api/user/genda-point",
            tDecoder = GetGendaPointInfoResponse.serializer(),
            prefs = prefs,
        )
        return GendaPointInfoMapper.toGendaPointInfo(response)
    }

    override suspend fun getGendaPointSimulate(itemId: String, gendaPoint: Int): GendaPointSimulate {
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
        return GendaPointSimulateMapper.toGendaPointSimulate(response)
    }

    override suspend fun getPaymentItems(method: String): List<PaymentItem> {
        val response = fetchResponse(
            httpClient = httpClient,
            url = "$endpoint/api/purchase/v2/items",
            params = mapOf("method" to method),
            tDecoder = GetPaymentItemsResponse.serializer(),
            prefs = prefs,
        )
        return PaymentItemMapper.toPaymentItems(response)
    }

    override suspend fun registerBirthday(year: Int, month: Int, day: Int) {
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
        val response = fetchResponse(
            httpClient = httpClient,
            url = "$endpoint/api/purchase/google",
            data = SavePurchaseRecordRequestBody(
                purchaseToken = purchaseInfo.token,
                purchaseOrderId = purchaseInfo.orderId,
                key = CodeResolver.resolve(purchaseInfo.code),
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
        return PurchaseRecordResultMapper.toPurchaseRecordResult(response)
    }

    companion object
}
