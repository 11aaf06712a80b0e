/*
 * Success when result equals the success code in string form. Otherwise message is parsed as a
 * number and matched against the pending and canceled codes, and any other code becomes
 * OtherError.
 */
package app.mapper

import com.calvotor.segacatcher.infrastructure.entity.PostSavePurchaseRecordResponse

import result.ResultCodes
import purchase.PurchaseRecordResult

fun PostSavePurchaseRecordResponse.toPurchaseRecordResult(): PurchaseRecordResult {
    return if (result == ResultCodes.success().code().toString()) {
        PurchaseRecordResult.Success
    } else {
        // On failure the message carries the numeric result code
        try {
            // A non-numeric message raises NumberFormatException and also ends as OtherError.
            val code = message.toInt()
            when (code) {
                ResultCodes.pending().code() -> PurchaseRecordResult.Pending
                ResultCodes.canceled().code() -> PurchaseRecordResult.Canceled
                else -> PurchaseRecordResult.OtherError
            }
        } catch (e: NumberFormatException) {
            PurchaseRecordResult.OtherError
        }
    }
}
