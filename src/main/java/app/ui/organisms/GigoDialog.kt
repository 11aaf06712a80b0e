package app.ui.organisms

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography
import app.button.DisplayText as TextResource
import app.button.displayText

/* compiled from: GigoDialog.kt */
// com.calvotor.segacatcher.compose.organisms.GigoDialog (GigoDialog.kt:42)
@Composable
fun GigoDialog(
    titleText: TextResource? = null,
    messageText: TextResource? = null,
    imageResource: Int? = null,
    showTranslucentBackground: Boolean = false,
    messageTextStyle: TextStyle = AppTypography.body.copy(color = AppColors.textSecondary, textAlign = TextAlign.Center),
    buttonsContent: @Composable ColumnScope.() -> Unit = GigoDialogComposables.emptyContentLambda,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (showTranslucentBackground) {
            Box(Modifier.fillMaxSize().background(AppColors.scrim))
        }
        val outerPadding = 24.dp
        val spacing = 16.dp
        Column(
            modifier = Modifier
                .padding(horizontal = outerPadding)
                .widthIn(0.dp, 312.dp)
                .background(AppColors.background, RoundedCornerShape(spacing))
                .padding(outerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (titleText != null) {
                Text(
                    text = displayText(titleText),
                    modifier = Modifier.fillMaxWidth(),
                    color = AppColors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = AppTypography.title,
                )
                Spacer(Modifier.height(spacing))
            }
            if (imageResource != null) {
                Image(painterResource(imageResource), "image")
                Spacer(Modifier.height(spacing))
            }
            if (messageText != null) {
                Text(
                    text = displayText(messageText),
                    modifier = Modifier.fillMaxWidth(),
                    style = messageTextStyle,
                )
                Spacer(Modifier.height(spacing))
            }
            buttonsContent()
        }
    }
}
