package app.ui.organisms

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.button.ButtonInfo as DialogButton
import app.button.DisplayText as TextResource
import com.calvotor.segacatcher.StringResIds

/** 購入完了のダイアログ */
@Composable
fun SuccessDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    TwoButtonDialog(
        title = TextResource(textRes = StringResIds.confirmedTitle),
        buttonOrientation = Orientation.Horizontal,
        positiveButtonInfo = DialogButton(displayText = TextResource(textRes = StringResIds.dialogButton), onClick = onConfirm),
        negativeButtonInfo = DialogButton(displayText = TextResource(textRes = StringResIds.cancelledButton), onClick = onDismiss),
        modifier = modifier,
    ) {}
}

/** 購入の記録に失敗したときのダイアログ（再試行／閉じる） */
@Composable
fun DismissedDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    FailedPurchaseDialog(onRetry = onConfirm, onCancel = onDismiss, modifier = modifier)
}

/** GENDA ポイントを使うかの確認 */
@Composable
fun PointConfirmationDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    TwoButtonDialog(
        title = TextResource(textRes = StringResIds.gendaPointUsageTitle),
        buttonOrientation = Orientation.Horizontal,
        positiveButtonInfo = DialogButton(displayText = TextResource(textRes = StringResIds.gendaPointUsagePositive), onClick = onConfirm),
        negativeButtonInfo = DialogButton(displayText = TextResource(textRes = StringResIds.gendaPointUsageNegative), onClick = onCancel),
        modifier = modifier,
    ) {}
}
