/*
 * Sends a non-null PurchaseInfo to WebViewServerApi and returns whatever the API returns.
 */
package app.velrovan.data

import app.api.WebViewServerApi
import app.billing.PurchaseError
import app.billing.PurchaseInfo
import app.repository.WebViewRequestSource

/** Delegates WebViewRequestSource to WebViewServerApi; a missing request yields PurchaseError.OtherError */
class WebViewRequestDelegate(
    private val webViewServerApi: WebViewServerApi,
) : WebViewRequestSource {

    override suspend fun sendWebViewRequest(request: PurchaseInfo?): Any? {
        // A null request returns the error value without any server call, so callers get a result
        // instead of an exception.
        val safeRequest = request ?: return PurchaseError.OtherError
        return webViewServerApi.sendWebViewRequest(safeRequest)
    }
}
