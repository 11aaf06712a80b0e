/*
 * Builds the purchase-failure dialog from TwoButtonDialog using string-resource texts. Retry is
 * the positive button and cancel is the negative one. The empty content lambda leaves only the
 * title and the buttons.
 */
package app.ui.organisms

import app.button.ButtonInfo as DialogButton
import app.button.DisplayText as TextResource
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.calvotor.segacatcher.StringResIds

/**
 * 購入失敗時のダイアログ。
 * 「再試行」と「キャンセル」のどちらかを選択可能。
 *
 * @param onRetry 再試行ボタン押下時のコールバック。
 * @param onCancel キャンセルボタン押下時のコールバック。
 * @param modifier 拡張用 Modifier。
 */
@Composable
fun FailedPurchaseDialog(
    onRetry: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Vertical orientation stacks the two buttons. Both callbacks go through unchanged, so all
    // follow-up behaviour is decided by the caller.
    TwoButtonDialog(
        title = TextResource(
            textRes = StringResIds.failedPurchaseTitle
        ),
        buttonOrientation = Orientation.Vertical,
        positiveButtonInfo = DialogButton(
            displayText = TextResource(
                textRes = StringResIds.failedPurchaseRetry
            ),
            onClick = onRetry
        ),
        negativeButtonInfo = DialogButton(
            displayText = TextResource(
                textRes = StringResIds.failedPurchaseCancel
            ),
            onClick = onCancel
        ),
        modifier = modifier,
        content = {}
    )
}
