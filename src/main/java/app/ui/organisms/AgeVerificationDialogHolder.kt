package app.ui.organisms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.button.AppTypography
import com.calvotor.segacatcher.StringResIds

/* compiled from: AgeVerificationDialog.kt */
// com.calvotor.segacatcher.compose.organisms.ComposableSingletons$AgeVerificationDialogKt.lambda$-542044138 (AgeVerificationDialog.kt:27)
internal object AgeVerificationDialogHolder {
    val contentLambda: @Composable () -> Unit = { AgeVerificationDialogContent() }

    @Composable
    private fun AgeVerificationDialogContent() {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(StringResIds.age_verification_title),
                style = AppTypography.headline,
            )
            Text(
                text = stringResource(StringResIds.age_verification_message),
                style = AppTypography.body,
            )
        }
    }
}
