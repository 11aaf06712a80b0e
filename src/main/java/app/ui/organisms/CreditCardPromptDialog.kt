/*
 * Shows a two-button prompt asking for credit card details, built on TwoButtonDialog with a title,
 * a select-card action and a continue action. One content block holds a comparison-table image
 * faded out by a gradient overlay, followed by a usage description. The other holds a spacer and a
 * don't-show-again checkbox row. The checkbox state lives only inside this composable and each
 * toggle is reported through onDontShowAgainChange, while button taps go straight to
 * onSelectCreditCard and onContinue.
 */
package app.ui.organisms

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.calvotor.segacatcher.R
import app.button.AppColors
import app.button.AppTypography
import app.button.BrandColors
import app.button.ButtonInfo as DialogPromptButtonAction
import app.button.DisplayText as DialogText
import compose.atoms.ImageFromUrl as NetworkImage
import app.ui.organisms.TwoButtonDialog as DialogTemplate

/**
 * Applied as the fixed height of the image box, not as a width, so an image scaled to full width
 * that is taller than 320 dp is cut off at the bottom.
 */
private val DialogWidth = 320.dp

/**
 * クレジットカード情報の入力促進ダイアログ
 */
@Composable
fun CreditCardPromptDialog(
    comparisonTableImageUrl: String,
    onSelectCreditCard: () -> Unit,
    onContinue: () -> Unit,
    onDontShowAgainChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // Starts unchecked each time the dialog enters composition and survives recomposition and
    // configuration changes via rememberSaveable; no value is read back from the caller, which is
    // only notified.
    var dontShowAgain by rememberSaveable { mutableStateOf(false) }

    // The dialog keeps no visibility state of its own, so hiding it after either button is up to
    // the caller.
    DialogTemplate(
        DialogText(R.string.bp_credit_card_required_title),
        Orientation.Vertical,
        DialogPromptButtonAction(DialogText(R.string.bp_credit_card_select_card_button), onClick = onSelectCreditCard),
        DialogPromptButtonAction(DialogText(R.string.bp_credit_card_continue_encode_button), onClick = onContinue),
        modifier,
        {
            // The row below is the toggle target as a whole, with no ripple and the checkbox
            // accessibility role, and its handler updates local state before notifying the caller.
            Spacer(Modifier.height(16.dp))

            // 「次回から表示しない」チェックボックス行
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .toggleable(
                        value = dontShowAgain,
                        interactionSource = null,
                        indication = null,
                        role = Role.Checkbox,
                        onValueChange = {
                            dontShowAgain = it
                            onDontShowAgainChange(it)
                        }
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With onCheckedChange set to null the checkbox only mirrors dontShowAgain, and
                // taps on it are handled by the row's toggleable instead.
                Checkbox(
                    checked = dontShowAgain,
                    onCheckedChange = null,
                    modifier = Modifier.size(24.dp),
                    colors = CheckboxDefaults.colors(
                        checkedColor = BrandColors.primary,
                        uncheckedColor = AppColors.outline,
                        checkmarkColor = AppColors.background
                    )
                )
                Text(
                    text = stringResource(R.string.bp_credit_card_dont_show_again),
                    modifier = Modifier.padding(start = 4.dp),
                    style = AppTypography.label.copy(color = AppColors.textPrimary)
                )
            }
        }
    ) {
        // 比較表の画像
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(DialogWidth)
                .clip(RoundedCornerShape(8.dp))
                .clipToBounds()
        ) {
            // FillWidth with TopCenter alignment keeps the top of the table visible, and the
            // gradient box drawn after it covers the same area, fading from transparent to the
            // background color toward the bottom edge.
            NetworkImage(
                comparisonTableImageUrl,
                stringResource(R.string.bp_credit_card_comparison_table_alt),
                Modifier.fillMaxWidth(),
                ContentScale.FillWidth,
                Alignment.TopCenter
            )
            // 画像の上に重ねるグラデーション
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Brush.verticalGradient(listOf(Color.Transparent, AppColors.background)))
            )
        }

        Spacer(Modifier.height(16.dp))

        Text(
            text = stringResource(R.string.bp_credit_card_data_usage_description),
            modifier = Modifier.fillMaxWidth(),
            style = AppTypography.body.copy(color = AppColors.textPrimary)
        )
    }
}
