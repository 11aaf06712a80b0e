/*
 * Renders a rounded button in the primary color whose corner radius, shadow elevation and height
 * depend on the photo size. Its colors animate between normal, pressed and disabled looks. A local
 * pressed flag, set by the press handler on the inner Box, drives both color animations and the
 * ShadowBox, so they change together.
 */
package compose.atoms

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography
import app.button.AppTypography2
import app.button.DisplayText as TextResource
import app.button.pressAndClickable
import app.button.displayText
import app.button.withAlpha

/**
 * Primary button component with pressed and disabled styling
 */
@Composable
fun PrimaryButton(
    text: TextResource,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    photoSize: PhotoSize = PhotoSize.DEFAULT,
    enabled: Boolean = true,
) {
    // Fixed height, or vertical padding when null
    val (shape, elevation, height) = when (photoSize) {
        // DEFAULT, R8 and R50 differ only in corner radius, and all three use a 44 dp height and 4
        // dp elevation.
        PhotoSize.DEFAULT -> Triple(
            RoundedCornerShape(22.dp),
            4.dp,
            44.dp,
        )
        // SMALL has no fixed height, so the box falls back to 8 dp of vertical padding around the
        // text, with half the elevation.
        PhotoSize.SMALL -> Triple(
            RoundedCornerShape(22.dp),
            2.dp,
            null,
        )
        PhotoSize.R8 -> Triple(
            RoundedCornerShape(8.dp),
            4.dp,
            44.dp,
        )
        PhotoSize.R50 -> Triple(
            RoundedCornerShape(50.dp),
            4.dp,
            44.dp,
        )
    }
    var isPressed by remember { mutableStateOf(false) }

    val backgroundColor by animateColorAsState(
        targetValue = when {
            // Pressed is checked before disabled, so when both hold, the darker pressed color is
            // shown.
            isPressed -> AppTypography.primaryDark()
            !enabled -> AppTypography.primary().withAlpha(77)
            else -> AppTypography.primary()
        },
        animationSpec = tween(100),
        label = "PrimaryButton_BackgroundColor",
    )
    // This uses the default animation spec, unlike the background's 100 ms tween, so the text and
    // background may settle at different times.
    val textColor by animateColorAsState(
        targetValue = when {
            isPressed -> AppColors.onPrimary().withAlpha(128)
            !enabled -> AppColors.onPrimary().withAlpha(77)
            else -> AppColors.onPrimary()
        },
        label = "PrimaryButton_TextColor",
    )

    val shadowColor = AppTypography.primaryDark()


    // Elevation is passed as a raw Float through Dp.value, so 4.dp becomes 4f.
    ShadowBox(
        shape = shape,
        shadowColor = shadowColor,
        isPressed = isPressed,
        elevation = elevation.value,
        enabled = enabled,
    ) {
        // The caller's modifier is applied first, so its size or padding sits outside the clip,
        // background and click area added after it.
        Box(
            modifier = modifier
                .clip(shape)
                .background(backgroundColor)
                .then(
                    if (height != null) Modifier.height(height)
                    else Modifier.padding(horizontal = 0.dp, vertical = 8.dp)
                )
                .pressAndClickable(
                    enabled = enabled,
                    onPress = { isPressed = it },
                    onClick = onClick,
                ),
            contentAlignment = Alignment.Center,
        ) {

            Text(
                text = displayText(text),
                color = textColor,
                style = AppTypography2.button(),
            )
        }
    }
}
