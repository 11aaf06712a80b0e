/*
 * Lays out a centred dialog card as a Compose column: an optional bold secondary line, then the
 * body text, then one full-width button whose style is picked by isPrimary. Both texts are
 * resolved through resolveString from TextResource values. The button takes its label and click
 * action directly from firstButtonInfo.
 */
package app.ui.organisms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import compose.atoms.PhotoSize as ButtonRadius
import compose.atoms.NormalButton
import compose.atoms.PrimaryButton
import app.button.AppColors
import app.button.AppTypography
import app.button.ButtonInfo as DialogButton
import app.button.DisplayText as TextResource
import app.button.displayText as resolveString

/**
 * 本文とボタン1つのシンプルなダイアログ
 * ※第2メッセージは任意表示（本文の上に表示）、第1ボタンは必須表示です。
 * @param messageText 本文
 * @param firstButtonInfo 第1ボタンの情報、ボタンは必須表示
 * @param secondaryText 第2メッセージ
 * @param isPrimary 第1ボタンがPrimaryかNormalか
 */
@Composable
fun MessageDialog(
    messageText: TextResource,
    firstButtonInfo: DialogButton,
    modifier: Modifier = Modifier,
    secondaryText: TextResource? = null,
    isPrimary: Boolean = true
) {
    // The first 24dp padding comes before the width cap and background, so it is an outer margin
    // outside the rounded surface, and the second 24dp padding sits inside it. For example, on a
    // 400dp-wide screen, 352dp remain after the margins, and widthIn caps the card at 312dp.
    Column(
        modifier = modifier
            .padding(horizontal = 24.dp)
            .widthIn(min = 0.dp, max = 312.dp)
            .background(AppColors.surface, shape = RoundedCornerShape(16.dp))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Drawn only when non-null and placed above the body, so spacedBy adds its 16dp gap only
        // between the items actually present.
        if (secondaryText != null) {
            Text(
                text = resolveString(secondaryText),
                modifier = Modifier.fillMaxWidth(),
                color = AppColors.text,
                textAlign = TextAlign.Center,
                style = AppTypography.Body1Bold
            )
        }
        Text(
            text = resolveString(messageText),
            modifier = Modifier.fillMaxWidth(),
            color = AppColors.text,
            textAlign = TextAlign.Center,
            style = AppTypography.body2
        )
        // Both branches give the button the same 44dp full-width sizing. Only PrimaryButton
        // receives ButtonRadius.R8.
        if (isPrimary) {
            PrimaryButton(
                firstButtonInfo.displayText,
                firstButtonInfo.onClick,
                Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                ButtonRadius.R8
            )
        } else {
            // NormalButton is called without a radius argument, so its corner shape is whatever
            // NormalButton uses by default.
            NormalButton(
                firstButtonInfo.displayText,
                firstButtonInfo.onClick,
                Modifier
                    .fillMaxWidth()
                    .height(44.dp)
            )
        }
    }
}
