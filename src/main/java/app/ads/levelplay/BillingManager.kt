/*
 * Wraps a Play Billing client for one-time in-app products: connecting, loading one product's
 * details, launching a purchase, consuming it and listing purchases. Calls must run in order:
 * connect, then queryProductDetails for an id, then purchase with that id, since purchase does
 * nothing until that id's details are cached in productDetails. That cache is filled by a
 * successful details query and cleared by a new query, a failed one or disconnect. Purchase
 * outcomes arrive later through onPurchasesUpdated, which forwards them to the callback stored by
 * the latest purchase call.
 */
package app.ads.levelplay

import android.app.Activity
import android.content.Context
import app.model.Price
import com.android.billingclient.api.ConsumeParams as AcknowledgeParams
import com.android.billingclient.api.BillingClientStateListener as BillingSetupListener
import com.android.billingclient.api.PurchasesUpdatedListener as BillingUpdateListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult

class BillingManager(private val context: Context) : BillingUpdateListener {
    companion object {
        /**
         * handlePurchaseResult treats this code like 0, the library's OK code, as success.
         */
        const val ALREADY_OWNED_CODE = 8
    }

    /**
     * Set only by purchase, from the product's one-time offer; null before that or when the
     * product has no such offer.
     */
    var price: Price? = null
        private set

    /**
     * Stored by purchase and never cleared; while null, onPurchasesUpdated drops results.
     */
    private var callback: BillingCallback? = null
    private val billingClient: BillingClient

    private val productDetails = mutableListOf<ProductDetails>()
    /**
     * Passes results on whatever the response code, so callers must check it.
     */
    private fun handlePurchasesResult(
        onSuccess: (result: BillingResult, purchases: List<Purchase>) -> Unit,
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        onSuccess(billingResult, purchases)
    }

    private fun handlePurchaseResult(
        onSuccess: (result: BillingResult, billingToken: String) -> Unit,
        onFailed: (result: BillingResult) -> Unit,
        billingResult: BillingResult, billingToken: String
    ) {
        // Consume results with code 0 or ALREADY_OWNED_CODE go to onSuccess with the purchase
        // token; all others go to onFailed.
        when (billingResult.responseCode) {
            0, ALREADY_OWNED_CODE -> {
                onSuccess(billingResult, billingToken)
            }

            else -> {
                onFailed(billingResult)
            }
        }
    }

    private fun handleProductDetailsResponse(
        onFailed: (result: BillingResult) -> Unit,
        onSuccess: (result: BillingResult, productDetails: List<ProductDetails>) -> Unit,
        paramsResult: BillingResult,
        query: QueryProductDetailsResult
    ) {
        if (paramsResult.responseCode == 0) {
            val queryProductDetails = query.productDetailsList
            // An OK response with no products counts as failure, so purchase stays blocked.
            if (queryProductDetails.isEmpty()) {
                productDetails.clear()
                onFailed(paramsResult)
                return
            }

            // queryProductDetails cleared the list first, so it holds only this result; onSuccess
            // gets the cache list itself, so a later clear also empties the caller's view.
            productDetails.addAll(queryProductDetails)
            onSuccess(paramsResult, productDetails)
        } else {
            productDetails.clear()
            onFailed(paramsResult)
        }

    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val callback = callback ?: return

        // Success needs code 0 and a non-null list; a null list is a failure even with code 0.
        purchases?.let {
            if (billingResult.responseCode == 0) {
                callback.onSuccess(billingResult, it)
            } else {
                callback.onFailure(billingResult)
            }
        } ?: run { callback.onFailure(billingResult) }
    }

    private fun findProductDetails(productId: String): ProductDetails? {
        return productDetails.find {
            productId == it.productId
        }
    }

    private fun canPurchase(): Boolean {
        // Checks only that some details are loaded; the specific id is checked by
        // findProductDetails.
        return isReady() && productDetails.isNotEmpty()
    }

    init {
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
    }

    fun disconnect() {
        // Purchase stays blocked until connect and queryProductDetails run again.
        productDetails.clear()
        billingClient.endConnection()
    }

    fun acknowledgePurchase(
        purchase: Purchase,
        onSuccess: (result: BillingResult, billingToken: String) -> Unit,
        onFailed: (result: BillingResult) -> Unit
    ) {
        val acknowledgePurchaseParams = AcknowledgeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        // consumeAsync uses up the purchase, so the same one-time product can be bought again.
        billingClient.consumeAsync(acknowledgePurchaseParams) { billingResult, billingToken ->
            handlePurchaseResult(onSuccess, onFailed, billingResult, billingToken)
        }
    }

    fun connect(onConnected: () -> Unit, onError: (code: Int, message: String) -> Unit) {
        if (isReady()) {
            onConnected()
            return
        }

        val listener = object : BillingSetupListener {
            override fun onBillingSetupFinished(paramsResult: BillingResult) {
                if (paramsResult.responseCode == 0) {
                    onConnected()
                } else {
                    onError(paramsResult.responseCode, paramsResult.debugMessage)
                }
            }

            override fun onBillingServiceDisconnected() {
                // -1 marks a lost connection, so onError can fire after onConnected already did.
                onError(-1, "billing service disconnected")
            }
        }

        billingClient.startConnection(listener)
    }

    fun queryPurchases(onQueryPurchasesResponse: (result: BillingResult, purchases: List<Purchase>) -> Unit) {
        val queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
        billingClient.queryPurchasesAsync(queryPurchasesParams) { result, purchases ->
            handlePurchasesResult(onQueryPurchasesResponse, result, purchases)
        }
    }

    fun isReady() = billingClient.isReady

    fun queryProductDetails(
        itemId: String,
        onSuccess: (result: BillingResult, productDetail: List<ProductDetails>) -> Unit,
        onFailed: (result: BillingResult) -> Unit
    ) {
        productDetails.clear()

        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(itemId)
                .setProductType("inapp")
                .build()
        )
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        billingClient.queryProductDetailsAsync(params) { billingResult, query ->
            handleProductDetailsResponse(onFailed, onSuccess, billingResult, query)
        }
    }

    fun purchase(itemId: String, billingCallback: BillingCallback) {
        // Each guard returns silently, with no callback: client not ready, id not loaded, or
        // context not an Activity.
        if (!canPurchase()) return
        val productDetail = findProductDetails(itemId) ?: return
        val activity = context as? Activity ?: return
        callback = billingCallback

        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetail)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        // Reset first so a product without a one-time offer leaves null, not the previous
        // product's price.
        price = null
        productDetail.oneTimePurchaseOfferDetails?.let {
            // Micros to units, e.g. 1990000 gives 1.99.
            val price = it.priceAmountMicros.toDouble() / 1000000
            val currency = it.priceCurrencyCode
            this.price = Price(price, currency)
        }

        // The result comes later in onPurchasesUpdated via the callback stored above.
        billingClient.launchBillingFlow(activity, billingFlowParams)
    }

    interface BillingCallback {
        fun onSuccess(billingResult: BillingResult, purchases: List<Purchase>)
        fun onFailure(billingResult: BillingResult)
    }
}
