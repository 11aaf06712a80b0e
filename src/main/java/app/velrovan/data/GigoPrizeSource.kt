/*
 * Passes prize lookups by id and app version straight to GigoApi and returns its Prize unchanged.
 */
package app.velrovan.data

import app.network.GigoApi
import app.repository.PrizeSource

/**
 * Wraps [GigoApi] to implement [PrizeSource].
 */
class GigoPrizeSource(private val gigoApi: GigoApi) : PrizeSource {

    override suspend fun getPrize(
        id: Int,
        appVersion: String,
    ): Prize = gigoApi.getPrize(id, appVersion)
}
