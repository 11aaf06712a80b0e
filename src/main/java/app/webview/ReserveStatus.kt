package app.webview

/**
 * 予約状態の情報を保持するデータクラス
 */
data class ReserveStatus(
    val waitNumber: Int = 0,
    val waitingCount: Int = 0,
    val watcherCount: Int = 0,
)
