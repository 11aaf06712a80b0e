package app.model

/** GENDA ポイントの保有状況 */
data class GendaPointInfo(
    val isGendaIdUser: Boolean,
    val availablePoints: Int,
    val gendaPointPageUrl: String,
    val gendaPointComboUrl: String,
)

/** GENDA ポイント還元のシミュレーション結果 */
data class GendaPointSimulateV2(
    val currentReturnRate: String,
    val futureReturnRate: String,
    val futureAwardedPoints: Int,
)

/** 支払い方法 */
data class PaymentMethod(
    val method: String,
    val name: String,
    val description: String? = null,
    val iconUrl: String,
    val bonusSpLevel: Int,
    val promotionalText: String? = null,
)

data class PaymentMethods(
    val paymentMethods: List<PaymentMethod>,
    val creditCardEditUrl: String?,
    val termsUrl: String?,
    val tradeLawUrl: String?,
    val comparisonTableImageUrl: String?,
    val legalNotes: String?,
)

/** 購入できるポイント商品 */
data class PaymentItem(
    val itemCode: String,
    val imageUrl: String,
    val itemPrice: Int,
    val itemTitle: String,
    val itemDisplayPrice: String,
    val paidPoint: Int,
    val freePoint: Int,
    val totalPoint: Int,
    val badgeText: String?,
    val remainingCount: Int?,
    val isValid: Boolean,
)

data class PaymentItems(
    val items: List<PaymentItem>,
    val termsUrl: String?,
    val tradeLawUrl: String?,
)
