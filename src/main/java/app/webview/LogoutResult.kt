package app.webview

/**
 * 退会ページの結果を受けた LogoutViewModel から画面への指示
 */
sealed interface LogoutResult {
    /** 退会完了：ログアウト済み、完了のダイアログを出す */
    data object OnLogoutDone : LogoutResult

    /** 退会エラー：エラーのダイアログを出す */
    data object OnLogoutError : LogoutResult

    /** 退会ページを閉じる（isSuccess：退会したか） */
    data class OnCloseWebView(val isSuccess: Boolean) : LogoutResult
}
