/*
 * Shows the assist-failure message, its image and one button in a SingleButtonDialog, with the
 * button calling onInquiry; the trailing lambda passed to SingleButtonDialog is left empty.
 */
package app.ui.organisms

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.calvotor.segacatcher.R
import app.button.ButtonInfo as DialogButton
import app.button.DisplayText as TextResource

@Composable
fun AssistFailedDialog(
    onInquiry: () -> Unit,
    modifier: Modifier = Modifier
) {
    SingleButtonDialog(
        textRes = TextResource(R.string.assist_failed_message),
        buttonInfo = DialogButton(
            TextResource(R.string.assist_failed_button),
            onClick = onInquiry
        ),
        modifier = modifier,
        imageRes = R.drawable.assist_failed
    ) {
    }
}
