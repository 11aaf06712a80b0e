package app.webview

/**
 * 遊戯画面から Activity へ送る一度きりのイベント
 */
sealed interface PlayUiEvent {
    /** SPチャージ画面へ */
    data object NavigateToSpCharge : PlayUiEvent

    /** お問い合わせページを開く */
    data class OpenInquiry(val url: String) : PlayUiEvent
}
