package app.webview

/**
 * ホーム画面のUIStateを保持するデータクラス
 *
 * @property isRefreshing 更新中かどうか
 * @property isRewardButtonVisible 報酬ボタンの表示状態
 */
data class HomeUiState(
    val isRefreshing: Boolean = false,
    val isRewardButtonVisible: Boolean = false,
)
