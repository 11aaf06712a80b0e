package app.velrovan.data

import app.api.GigoApi
import app.repository.GigoIndexedSource

/** Thin adapter for GigoIndexedSource backed by GigoApi */
class GigoIndexedDelegate(private val gigoApi: GigoApi) : GigoIndexedSource {
    /**
     * No checks here; code and option reach GigoApi exactly as given.
     */
    override suspend fun fetchIndexed(code: String, option: Int): Any? =
        gigoApi.fetchIndexed(code, option)
}
