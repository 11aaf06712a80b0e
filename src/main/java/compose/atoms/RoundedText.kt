/*
 * Shows a DisplayText as a single Text inside a RoundedBox, like a small chip or label. All shape,
 * border and background options go straight through to RoundedBox. Only the text and its padding
 * are handled here, and the default border colour is transparent, so by default the chip shows
 * only its surface background.
 */
package compose.atoms

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.button.AppSurfaceColors
import app.button.AppTypography
import app.button.DisplayText as TextResource

/**
 * A 1 dp border width still takes up layout space even while the border colour stays transparent.
 * Callers can set a visible borderColor without the chip changing size.
 */
@Composable
fun RoundedText(
    text: TextResource,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 8.dp,
    verticalPadding: Dp = 2.dp,
    shape: Shape = RoundedCornerShape(8.dp),
    borderWidth: Dp = 1.dp,
    borderColor: Color = Color.Transparent,
    backgroundColor: Color = AppSurfaceColors.backgroundColor(),
    contentAlignment: Alignment = Alignment.TopStart,
    textStyle: TextStyle = AppTypography.textStyle(),
) = RoundedBox(
    modifier = modifier,
    shape = shape,
    borderWidth = borderWidth,
    borderColor = borderColor,
    backgroundColor = backgroundColor,
    contentAlignment = contentAlignment,
) {
    // Строковый ресурс имеет приоритет над готовым текстом
    val displayText = text.textRes?.let { stringResource(it) } ?: text.text
    // The padding sits on the Text rather than on the box, so the box's background and border wrap
    // the padded area. The default 8 dp by 2 dp padding therefore makes the chip 16 dp wider and 4
    // dp taller than the text.
    Text(
        text = displayText,
        modifier = Modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
        style = textStyle,
    )
}
