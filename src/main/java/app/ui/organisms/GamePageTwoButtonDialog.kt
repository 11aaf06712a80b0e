/*
 * Renders a dialog card with an optional centred message above a row of two equal-width buttons,
 * each taking its text and click handler from its DialogButton. The primary flag changes only how
 * the left button is drawn. The right button is always a NormalButton.
 */
package app.ui.organisms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography2
import app.button.ButtonInfo as DialogButton
import app.button.DisplayText as TextResource
import app.button.displayText
import compose.atoms.NormalButton
import compose.atoms.PrimaryButton
import compose.atoms.PhotoSize

@Composable
fun GamePageTwoButtonDialog(
    leftButtonInfo: DialogButton,
    rightButtonInfo: DialogButton,
    modifier: Modifier = Modifier,
    message: TextResource? = null, primary: Boolean = true
) {
    // The first padding sits outside the background, so it acts as a 24dp margin around the card.
    // widthIn then caps the card at 312dp, and the second padding insets the content, which leaves
    // at most 264dp inside.
    Column(
        modifier = modifier
            .padding(start = 24.dp, end = 24.dp)
            .widthIn(min = 0.dp, max = 312.dp)
            .background(AppColors.surface, RoundedCornerShape(16.dp))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null message emits nothing, so spacedBy adds no gap and the button row sits directly
        // under the top padding.
        message?.let {
            Text(
                text = displayText(it),
                modifier = Modifier.fillMaxWidth(),
                color = AppColors.textPrimary,
                textAlign = TextAlign.Center,
                style = AppTypography2.message
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both boxes take weight 1f, so they split the row evenly after the 8dp gap: at full
            // width each gets (264 - 8) / 2 = 128dp.
            Box(modifier = Modifier.weight(1f)) {
                // When primary is false, both buttons use the NormalButton style and differ only
                // in text and handler.
                if(primary)
                    PrimaryButton(
                    text = leftButtonInfo.displayText,
                    onClick = leftButtonInfo.onClick,
                    modifier = Modifier.fillMaxWidth(),
                    photoSize = PhotoSize.R8
                )
                else  NormalButton(
                    text = leftButtonInfo.displayText,
                    onClick = leftButtonInfo.onClick,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            Box(modifier = Modifier.weight(1f)) {
                NormalButton(
                    text = rightButtonInfo.displayText,
                    onClick = rightButtonInfo.onClick,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
