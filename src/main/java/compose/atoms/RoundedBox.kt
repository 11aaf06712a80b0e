/*
 * Draws content inside a Box that is clipped to a given shape, with a border and a background
 * colour that follow that same shape. The default border and background colours come from
 * AppColors, and the corners are rounded by 8 dp unless a shape is passed.
 */
package compose.atoms

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.button.AppColors

/**
 * Clipping comes first so that the border, the background and the content all stay inside the
 * shape. The caller's modifier is applied before that, so its size or padding acts on the outer,
 * unclipped area. The shape is passed to both clip and border so that their outlines match.
 */
@Composable
fun RoundedBox(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(8.dp),
    borderWidth: Dp = 1.dp,
    borderColor: Color = AppColors.borderColor(),
    backgroundColor: Color = AppColors.backgroundColor(),
    contentAlignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScope.() -> Unit,
) = Box(
    modifier =
        modifier
            .clip(shape)
            .border(width = borderWidth, color = borderColor, shape = shape)
            .background(backgroundColor),
    contentAlignment = contentAlignment,
    content = content,
)
