package app.model

/** GENDA ポイント利用ダイアログで見せる保有状況（[GendaPointInfo] と同じもの） */
typealias PointsInfo = GendaPointInfo

/** 利用ポイントでのシミュレーション結果（[GendaPointSimulateV2] と同じもの） */
typealias SimulatedRateInfo = GendaPointSimulateV2

/** 利用ポイント入力の検証エラー */
enum class PointValidationError {
    InsufficientPoints,
    InvalidAmount,
}

/** Google Play 購入時の価格 */
data class Price(val price: Double, val currency: String)

/** 購入失敗の種類（報告用） */
enum class PurchaseError {
    CANCEL,
    NO_RESPONSE,
    PENDING,
    FAILED_PURCHASE,
}

/** 支払い方法の一覧画面での分類 */
data class PaymentMethodGroups(
    val creditMethods: List<PaymentMethod>,
    val ewalletMethods: List<PaymentMethod>,
    val googlePlayMethod: PaymentMethod?,
)

/** GENDA ポイント利用ダイアログで使う保有状況（[GendaPointInfo] と同じもの） */
typealias GendaPointsInfo = GendaPointInfo
