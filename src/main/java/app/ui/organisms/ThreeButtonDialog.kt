/*
 * Draws a centred, rounded dialog card with an optional title and message, one full-width primary
 * button, and a row with the negative and secondary buttons side by side. Each button takes its
 * label and click handler from the DialogButton passed in. Title and message default to an empty
 * TextResource and are drawn only when hasContent reports content.
 */
package app.ui.organisms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import compose.atoms.NormalButton
import app.button.NormalButtonColorType
import compose.atoms.PrimaryButton
import compose.atoms.PhotoSize
import app.button.DisplayText as TextResource
import app.button.displayText as resolveDisplayText

@Composable
fun ThreeButtonDialog(
    primaryButtonInfo: DialogButton,
    secondaryButtonInfo: DialogButton,
    negativeButtonInfo: DialogButton,
    modifier: Modifier = Modifier,
    title: TextResource = TextResource(),
    message: TextResource = TextResource(),
) {
    // Padding is applied twice. The outer 24dp keeps the card off the screen edges before the
    // width cap and background are applied, and the inner 24dp after the background insets the
    // contents within the card. The card is at most 312dp wide, and its children are spaced 16dp
    // apart.
    Column(
        modifier = modifier
            .padding(horizontal = 24.dp)
            .widthIn(min = 0.dp, max = 312.dp)
            .background(
                color = AppColors.dialogBackground,
                shape = RoundedCornerShape(16.dp),
            )
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title is left out entirely when empty, so no 16dp gap is spent on a blank line. If
        // both the title and message are empty, the primary button becomes the first child.
        if (title.hasContent()) {
            Text(
                text = resolveDisplayText(title),
                modifier = Modifier.fillMaxWidth(),
                color = AppColors.titleColor,
                textAlign = TextAlign.Center,
                style = AppTypography2.titleStyle,
            )
        }
        if (message.hasContent()) {
            Text(
                text = resolveDisplayText(message),
                modifier = Modifier.fillMaxWidth(),
                color = AppColors.messageColor,
                textAlign = TextAlign.Center,
                style = AppTypography2.messageStyle,
            )
        }
        PrimaryButton(
            text = primaryButtonInfo.displayText,
            onClick = primaryButtonInfo.onClick,
            modifier = Modifier.fillMaxWidth(),
            photoSize = PhotoSize.R8,
        )
        // 横並びのSecondary/Negativeボタン
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both boxes have weight 1, so they split the width left after the 8dp gap. For
            // example, the maximum content width of 312 − 48 = 264dp gives two buttons of 128dp
            // each.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                // The negative action sits on the left, ahead of the secondary one, and passes no
                // colorType, unlike the secondary button.
                NormalButton(
                    text = negativeButtonInfo.displayText,
                    onClick = negativeButtonInfo.onClick,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                // The DEFAULT_WHITE_BLUE_TEXT colour type visually sets this button apart from the
                // negative one.
                NormalButton(
                    text = secondaryButtonInfo.displayText,
                    onClick = secondaryButtonInfo.onClick,
                    modifier = Modifier.fillMaxWidth(),
                    colorType = NormalButtonColorType.DEFAULT_WHITE_BLUE_TEXT,
                )
            }
        }
    }
}
