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
        layout = Orientation.Vertical,
        leftButton = DialogButton(
            text = TextResource(StringResIds.age_verification_start),
            onClick = onStartVerification
        ),
        rightButton = DialogButton(
            text = TextResource(StringResIds.age_verification_cancel),
            onClick = onCancel
        ),
        modifier = modifier,
        content = AgeVerificationDialogHolder.instance.contentLambda
    )
}
