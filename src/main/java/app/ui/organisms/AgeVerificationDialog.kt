/*
 * Shows an age verification prompt by filling in a shared two-button dialog. It supplies a title,
 * a vertical pair of buttons wired to the caller's callbacks, and body content taken from
 * AgeVerificationDialogHolder.contentLambda.
 */
package app.ui.organisms

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.button.ButtonInfo as DialogButton
import app.button.DisplayText as TextResource
import com.calvotor.segacatcher.StringResIds

@Composable
fun AgeVerificationDialog(
    onStartVerification: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    TwoButtonDialog(
        title = TextResource(StringResIds.age_verification_title),
        buttonOrientation = Orientation.Vertical,
        positiveButtonInfo = DialogButton(
            displayText = TextResource(StringResIds.age_verification_start),
            onClick = onStartVerification
        ),
        negativeButtonInfo = DialogButton(
            displayText = TextResource(StringResIds.age_verification_cancel),
            onClick = onCancel
        ),
        modifier = modifier,
        content = AgeVerificationDialogHolder.contentLambda
    )
}
