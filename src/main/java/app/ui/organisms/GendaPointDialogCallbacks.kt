package app.ui.organisms

/**
 * ポイントダイアログの操作コールバック群。
 *
 * @property onChangeUsePoints ポイント使用の切り替え時のコールバック。
 * @property onChangeInputPoints 入力ポイントが変更された時のコールバック。
 * @property onClickRateHelp レートのヘルプボタン押下時のコールバック。
 * @property onClickReload リロードボタン押下時のコールバック。
 */
data class GendaPointDialogCallbacks(
    val onChangeUsePoints: (Boolean) -> Unit,
    val onChangeInputPoints: (String) -> Unit,
    val onClickRateHelp: () -> Unit,
    val onClickReload: () -> Unit,
)
