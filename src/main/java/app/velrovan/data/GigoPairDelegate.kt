package app.velrovan.data

import app.api.GigoApi
import app.repository.GigoPairSource

/** Thin adapter for GigoPairSource backed by GigoApi */
class GigoPairDelegate(private val gigoApi: GigoApi) : GigoPairSource {
    /**
     * first and second keep their order; swapping them changes the request.
     */
    override suspend fun fetchPair(first: String, second: String): Any? = gigoApi.fetchPair(first, second)
}
