/*
 * Status "success" gives Success. Otherwise errorType 1, 2 and 3 give Unavailable, Stopped and
 * Limit, the last two carrying the response message, and a null or other value gives Unknown.
 */
package app.mapper

import com.calvotor.segacatcher.infrastructure.entity.PostCheckPurchasableResponse

import purchase.PurchasableResult

fun PostCheckPurchasableResponse.toPurchasableResult(): PurchasableResult {
    return if (data.status == "success") {
        PurchasableResult.Success
    } else {
        when (data.errorType?.toInt()) {
            1 -> PurchasableResult.Unavailable
            2 -> PurchasableResult.Stopped(message)
            3 -> PurchasableResult.Limit(message)
            else -> PurchasableResult.Unknown
        }
    }
}
