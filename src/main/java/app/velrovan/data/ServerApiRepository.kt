package app.velrovan.data

import app.api.GigoApi
import app.api.WebViewServerApi
import app.repository.ServerDataSource

/**
 * Delegates server data requests to [GigoApi] and web view data requests to [WebViewServerApi].
 */
class ServerApiRepository(
    private val gigoApi: GigoApi,
    private val webViewServerApi: WebViewServerApi,
) : ServerDataSource {

    /**
     * toguProductID and userId are passed to GigoApi unchanged.
     */
    override suspend fun fetchServerData(toguProductID: Int, userId: String): Any? {
        return gigoApi.fetchServerData(toguProductID, userId)
    }

    /**
     * Web view data comes from WebViewServerApi instead, keyed only by serverProdId.
     */
    override suspend fun fetchWebViewData(serverProdId: Int): Any? {
        return webViewServerApi.fetchWebViewData(serverProdId)
    }
}
