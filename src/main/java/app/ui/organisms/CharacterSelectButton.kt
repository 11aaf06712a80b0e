/*
 * Draws a full-width, pill-shaped outlined button with a text label on the left and a tinted
 * drop-right arrow on the right, and calls the given onClick when it is tapped. The caller's
 * modifier comes first, and the transparent background, full width and 44 dp minimum height are
 * added after it. The content Row fills the button, and the label's weight decides how space is
 * split between the text and the fixed-size icon.
 */
package app.ui.organisms

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.ButtonPalette
import com.calvotor.segacatcher.Drawables

/**
 * A button that displays a label and a drop-down arrow, used for character selection.
 *
 * @param label The text displayed on the button.
 * @param onClick The callback to be invoked when the button is clicked.
 * @param modifier The modifier for this composable.
 */
@Composable
fun CharacterSelectButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The 22 dp corner radius is half of the 44 dp minimum height, so at that height the ends are
    // full semicircles, while a taller button keeps 22 dp corners. Enabled and disabled states use
    // the same surface color for both container and content, so the label and arrow set their own
    // colors below.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .background(Color.Transparent)
            .fillMaxWidth()
            .heightIn(min = 44.dp),
        shape = RoundedCornerShape(22.dp),
        colors = ButtonColors(
            containerColor = ButtonPalette.surface,
            contentColor = ButtonPalette.surface,
            disabledContainerColor = ButtonPalette.surface,
            disabledContentColor = ButtonPalette.surface,
        ),
        border = BorderStroke(1.dp, ButtonPalette.border)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f gives the label all the width left after the 32 dp icon. A long label
            // therefore wraps inside that space while the arrow stays pinned at the end, and the
            // 16 dp end padding keeps a gap between them.
            Text(
                text = label,
                color = AppColors.textPrimary,
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 16.dp)
            )
            // The tint and size are set here rather than taken from the button's content color.
            Icon(
                painter = painterResource(id = Drawables.ic_drop_right),
                contentDescription = "Drop Right",
                tint = AppColors.accent,
                modifier = Modifier.size(32.dp)
            )

        }
    }
}
