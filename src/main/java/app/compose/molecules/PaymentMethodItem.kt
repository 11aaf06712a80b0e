/*
 * Renders one payment method as a card that can be tapped, with an optional icon, the name, an
 * optional description and an optional promotional badge. A press handler writes its Boolean into
 * local state, and that state is passed to ShadowBox as the selected flag. When `enabled` is
 * false, the card is dimmed, has no press or click handling, and is never passed as selected.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import compose.atoms.ImageFromUrl
import compose.atoms.RoundedBox
import compose.atoms.ShadowBox
import app.button.AppColors
import app.button.AppTypography
import app.button.AppTypography2
import app.button.pressAndClickable
import app.model.PaymentMethod

@Composable
fun PaymentMethodItem(
    paymentMethod: PaymentMethod,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val shape = RoundedCornerShape(8.dp)
    // Only the press callback below writes this. It is remembered per call site and does not come
    // from `paymentMethod`.
    var isSelected by remember { mutableStateOf(false) }
    val containerColor = AppColors.container

    // The state can stay true if the card is disabled mid-press, because the handler that would
    // reset it is removed. ANDing with `enabled` keeps a disabled card from showing as selected.
    val isActuallySelected = isSelected && enabled
    val shadowElevation = 3.dp

    // The caller's modifier comes first, and the 0.3 alpha dims the whole card, including the
    // icon, text and badge.
    val alphaModifier = modifier
        .fillMaxWidth()
        .alpha(if (enabled) 1.0f else 0.3f)

    // A disabled card gets an empty Modifier, so no press or click handler is attached and
    // `onClick` cannot fire.
    val selectionModifier: Modifier = if (enabled) {
        Modifier.pressAndClickable(onPress = { isSelected = it }, onClick = onClick)
    } else {
        Modifier
    }

    ShadowBox(
        shape,
        containerColor,
        alphaModifier.then(selectionModifier),
        isActuallySelected,
        shadowElevation,
        enabled = enabled,
    ) {
        RoundedBox(
            shape = shape,
            backgroundColor = AppColors.container,
            borderColor = AppColors.border,
        ) {
            // Clipping before padding keeps the 16.dp inset inside the rounded shape.
            val paddingModifier = Modifier.fillMaxWidth().clip(shape).padding(16.dp)

            Row(
                modifier = paddingModifier,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With an empty URL no icon or placeholder is drawn, so the row starts with the
                // text column.
                if (paymentMethod.iconUrl.isNotEmpty()) {
                    val contentDescription = paymentMethod.name
                    ImageFromUrl(
                        paymentMethod.iconUrl,
                        contentDescription,
                        Modifier.size(32.dp),
                        ContentScale.FillHeight,
                    )
                }

                // The 1.0f weight gives the column all leftover width, which pushes the badge to
                // the end edge.
                Column(
                    modifier = Modifier.weight(1.0f),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = paymentMethod.name,
                        color = AppTypography.textPrimary,
                        style = AppTypography2.title.copy(fontWeight = FontWeight.Bold),
                    )

                    // A null or empty description adds nothing, so the name sits alone.
                    paymentMethod.description?.takeIf { it.isNotEmpty() }?.let { description ->
                        Text(
                            text = description,
                            color = AppTypography.textSecondary,
                            style = AppTypography2.body,
                        )
                    }
                }

                // Only null hides the badge. Unlike the description, an empty string is not
                // filtered out.
                paymentMethod.promotionalText?.let { promotion ->
                    PromotionalBadge(promotion)
                }
            }
        }
    }
}

/**
 * Draws the text inside a transparent, bordered pill with 6.dp padding.
 */
@Composable
private fun PromotionalBadge(
    text: String,
    modifier: Modifier = Modifier,
) {
    // Compose clamps each corner to half the smaller side, so 100.dp makes the ends of a small
    // badge fully round.
    val shape = RoundedCornerShape(100.dp)
    val borderColor = AppTypography.badgeBorder

    RoundedBox(
        modifier,
        shape,
        backgroundColor = Color.Transparent,
        borderColor = borderColor,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(6.dp),
            color = AppTypography.badgeText,
            style = AppTypography2.label,
        )
    }
}
