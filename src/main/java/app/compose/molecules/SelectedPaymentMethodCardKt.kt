/*
 * Shows a card naming the chosen payment method. A fixed header line comes first, then a row with
 * an optional logo and a title, and under the title a secondary label when one is given.
 * Everything sits inside a rounded surface box whose 8 dp shape also clips the inner column.
 * Callers can hide the logo with showLogo, and the title doubles as the logo's content
 * description.
 */
package app.compose.molecules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography
import app.button.BaseColors
import com.calvotor.segacatcher.StringResIds
import compose.atoms.ImageFromUrl
import compose.atoms.RoundedBox

@Composable
fun SelectedPaymentMethodCard(
    title: String,
    modifier: Modifier = Modifier,
    paymentMethodLabel: String? = null,
    paymentMethodLogoUrl: String? = null,
    showLogo: Boolean = true,
) {
    // The same shape is used by the box and by the inner clip so that their corners match.
    val shape = RoundedCornerShape(8.dp)
    // Shared by the section header and the title line
    val textStyle = AppTypography.label.copy(fontWeight = FontWeight.Bold)

    RoundedBox(
        modifier = modifier.fillMaxWidth(),
        shape = shape,
        backgroundColor = AppColors.surface,
        borderColor = AppColors.surface,
        ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = stringResource(StringResIds.SELECTED_PAYMENT_METHOD),
                color = AppColors.textSecondary,
                style = textStyle
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                if (showLogo) {
                    // takeIf turns an empty URL into null, so ImageFromUrl receives null for both
                    // a missing URL and an empty one.
                    ImageFromUrl(
                        modifier = Modifier.size(32.dp),
                        resId = paymentMethodLogoUrl?.takeIf { it.isNotEmpty() },
                        contentDescription = title,
                    )
                }
                Column {
                    Text(
                        text = title,
                        color = BaseColors.textPrimary,
                        style = textStyle,
                    )
                    // The label line is left out for both null and empty text, which leaves the
                    // title on its own. The smart cast after isNullOrEmpty lets the nullable label
                    // be passed as text.
                    if (!(paymentMethodLabel.isNullOrEmpty())) {
                        Text(
                            text = paymentMethodLabel,
                            color = AppColors.textTertiary,
                            style = AppTypography.caption,
                        )
                    }
                }
            }
        }
    }
}
