/*
 * Implements GigoRequestSource by passing all five request fields to GigoApi.submitRequest in the
 * same order and returning its result.
 */
package app.velrovan.data

import app.api.GigoApi
import app.repository.GigoRequestSource

/** Thin adapter for GigoRequestSource backed by GigoApi */
class GigoRequestAdapter(private val gigoApi: GigoApi) : GigoRequestSource {
    override suspend fun submitRequest(
        content: String,
        description: String,
        status: Boolean,
        digital: Int?,
        sdkName: String
    ): Any? =
        gigoApi.submitRequest(content, description, status, digital, sdkName)
}
