package app.api

import app.model.PlayingPrize
import app.model.GendaPointInfo
import app.model.GendaPointSimulateV2
import app.model.PaymentItems
import app.model.PaymentMethods
import app.purchase.PurchaseInfo
import purchase.PurchasableResult
import purchase.PurchaseRecordResult

/**
 * Web サーバー（WEBVIEW_HOST）のAPI：課金と景品詳細（実装は app.prizes.PurchaseRepository）
 */
interface WebViewServerApi {
    suspend fun checkPurchasable(productId: String, isGoogle: Boolean): PurchasableResult

    suspend fun getPaymentMethods(): PaymentMethods

    suspend fun getPlayingPrizeInfo(prizeId: Int): PlayingPrize

    suspend fun getGendaPointInfo(): GendaPointInfo

    suspend fun getGendaPointSimulate(itemId: String, gendaPoint: Int): GendaPointSimulateV2

    suspend fun getPaymentItems(method: String): PaymentItems

    suspend fun registerBirthday(year: Int, month: Int, day: Int)

    suspend fun savePurchaseRecord(purchaseInfo: PurchaseInfo): PurchaseRecordResult
}
