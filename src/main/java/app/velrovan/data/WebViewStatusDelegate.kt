/*
 * Forwards status reports to WebViewServerApi.
 */
package app.velrovan.data

import app.api.WebViewServerApi
import app.repository.WebViewStatusSource

/** Delegates WebViewStatusSource to WebViewServerApi */
class WebViewStatusDelegate(
    private val webViewServerApi: WebViewServerApi,
) : WebViewStatusSource {

    override suspend fun reportStatus(
        svrProdId: Int,
        status: Int,
        amt: Int,
    ) {
        // Arguments pass through unchanged and in order; any value the API returns is not passed
        // on.
        webViewServerApi.reportStatus(svrProdId, status, amt)
    }
}
