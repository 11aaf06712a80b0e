/*
 * Picks one of two fixed Material3 button styles from the selected flag, and both pass the label
 * and onClick through unchanged. The selected style is an accent fill with surface-coloured text.
 * The unselected style is a surface fill with onSurface text and a 1dp outline border.
 */
package app.compose.molecules

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography

@Composable
fun SearchParamButton(
    label: String,
    selected: Boolean = false,        // default false = non-selected
    onClick: () -> Unit
) {
    if (selected) {
        SelectedSearchParamButton(label, onClick)
    } else {
        UnselectedSearchParamButton(label, onClick)
    }
}

@Composable
private fun SelectedSearchParamButton(
    label: String,
    onClick: () -> Unit
) {
    // Every ButtonColors slot is set to the same colour, so a disabled state would look the same.
    // The button is never disabled here, and the Text's explicit colour overrides contentColor.
    Button(
        onClick = onClick,
        colors = ButtonColors(
            containerColor = AppTypography.accent,
            contentColor = AppTypography.accent,
            disabledContainerColor = AppTypography.accent,
            disabledContentColor = AppTypography.accent
        ),
    ) {
        Text(
            text = label,
            color = AppColors.surface
        )
    }
}

@Composable
private fun UnselectedSearchParamButton(
    label: String,
    onClick: () -> Unit
) {
    // The only layout difference from the selected style is the 1dp border.
    Button(
        onClick = onClick,
        colors = ButtonColors(
            containerColor = AppColors.surface,
            contentColor = AppColors.surface,
            disabledContainerColor = AppColors.surface,
            disabledContentColor = AppColors.surface
        ),
        border = BorderStroke(1.dp, AppColors.outline)
    ) {
        Text(
            text = label,
            color = AppColors.onSurface
        )
    }

}
