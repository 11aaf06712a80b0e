package purchase

/**
 * 購入できるかの確認結果（/api/purchase/check-purchasable）
 */
sealed interface PurchasableResult {
    data object Success : PurchasableResult
    data object Unavailable : PurchasableResult
    data class Stopped(val message: String) : PurchasableResult
    data class Limit(val message: String) : PurchasableResult
    data object Unknown : PurchasableResult
}

/**
 * 購入記録の保存結果（/api/purchase/google）
 */
sealed interface PurchaseRecordResult {
    data object Success : PurchaseRecordResult
    data object Pending : PurchaseRecordResult
    data object Canceled : PurchaseRecordResult
    data object OtherError : PurchaseRecordResult
}
