/*
 * Implements GigoItemSource by forwarding each of its four suspend calls to GigoApi and returning
 * the API result unchanged.
 */
package app.velrovan.data

import app.api.GigoApi
import app.model.SyncItem
import app.repository.GigoItemSource

/** Delegates the GigoItemSource calls to GigoApi */
class GigoDelegate(
    private val gigoApi: GigoApi,
) : GigoItemSource {

    override suspend fun updateItem(productId: Int, item: SyncItem, x: Int?): Any? {
        // The optional x moves to second place in the API call, ahead of item, so argument order
        // differs from the interface.
        return gigoApi.updateItem(productId, x, item)
    }

    override suspend fun saveItem(item: SyncItem): Any? {
        return gigoApi.saveItem(item)
    }

    override suspend fun fetchItem(productId: Int, userId: String): Any? {
        return gigoApi.fetchItem(productId, userId)
    }

    override suspend fun removeItem(userId: String): Any? {
        return gigoApi.removeItem(userId)
    }
}
