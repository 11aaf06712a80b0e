/*
 * Forwards each WebViewSource fetch unchanged to WebViewServerApi, with no caching, error handling
 * or mapping. Return types and exceptions are whatever WebViewServerApi produces.
 */
package app.velrovan.data

import app.network.WebViewServerApi
import app.repository.WebViewSource

/**
 * Adapter that delegates [WebViewSource] calls directly to [WebViewServerApi].
 */
class WebViewServerAdapter(
    private val webViewServerApi: WebViewServerApi,
) : WebViewSource {

    /**
     * Both arguments are passed through without being interpreted here.
     */
    override suspend fun fetchPage(appVersion: String, isProduction: Boolean) =
        webViewServerApi.fetchPage(appVersion, isProduction)

    override suspend fun fetchHome() =
        webViewServerApi.fetchHome()

    override suspend fun fetchTerms() =
        webViewServerApi.fetchTerms()

    override suspend fun fetchNews(appVersion: String, newsId: Int) =
        webViewServerApi.fetchNews(appVersion, newsId)

    override suspend fun fetchUrl(path: String) =
        webViewServerApi.fetchUrl(path)
}
