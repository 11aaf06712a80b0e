package app.velrovan.data

import app.api.GigoApi
import app.repository.GigoSimpleSource

/** Thin adapter for GigoSimpleSource backed by GigoApi */
class GigoSimpleAdapter(private val gigoApi: GigoApi) : GigoSimpleSource {
    /**
     * Takes no arguments; every call goes straight to GigoApi, with nothing cached.
     */
    override suspend fun fetchDefault(): Any? = gigoApi.fetchDefault()
}
