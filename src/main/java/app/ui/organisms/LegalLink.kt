package app.ui.organisms

// 購入時の注意文の中のリンク（注釈のタグで見分ける）
enum class LegalLink(val tag: String) {
    TERMS("terms"),
    TRADE_LAW("trade_law"),
}
