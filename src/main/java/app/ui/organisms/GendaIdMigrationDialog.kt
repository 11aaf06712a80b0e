/*
 * Shows a dialog that asks whether to run the ID migration, by passing everything to
 * TwoButtonDialog with its buttons laid out horizontally. The confirm button calls
 * onClickGendaIdMigrate and the cancel button calls onCancel, while the title and both labels come
 * from string resource IDs.
 */
package app.ui.organisms

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.button.ButtonInfo as DialogButton
import app.button.DisplayText as TextResource
import com.calvotor.segacatcher.StringResIds

/**
 * IDのマイグレーションを行うかどうかを確認するダイアログ。
 */
@Composable
fun GendaIdMigrationDialog(
    onClickGendaIdMigrate: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The empty trailing lambda passes no content of its own to TwoButtonDialog.
    TwoButtonDialog(
        title = TextResource(
            textRes = StringResIds.idMigrationDialogTitle,
        ),
        buttonOrientation = Orientation.Horizontal,
        positiveButtonInfo = DialogButton(
            displayText = TextResource(
                textRes = StringResIds.idMigrationDialogConfirm,
            ),
            onClick = onClickGendaIdMigrate,
        ),
        negativeButtonInfo = DialogButton(
            displayText = TextResource(
                textRes = StringResIds.idMigrationDialogCancel,
            ),
            onClick = onCancel,
        ),
        modifier = modifier,
    ) {}
}
