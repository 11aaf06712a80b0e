package app.velrovan.data

import app.network.GigoApi
import app.repository.PrizeFetcher

/** Thin adapter — bridges GigoApi to the PrizeFetcher interface. */
class GigoPrizeFetcher(private val gigoApi: GigoApi) : PrizeFetcher {
    /**
     * The API result is returned as is; any exception reaches the caller.
     */
    override suspend fun get(): AllPrizeList =
        gigoApi.getAllPrizeList()
}
