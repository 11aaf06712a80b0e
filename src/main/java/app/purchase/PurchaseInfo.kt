package app.purchase

/**
 * Google Play で完了した購入（サーバーに記録する内容）
 */
data class PurchaseInfo(
    val token: String,
    val orderId: String,
    val code: String,
    val productId: String,
    val price: String,
    val currency: String,
    val amount: Int,
    val date: String,
    val isTest: Boolean,
)
