/*
 * Draws a round button holding a tinted arrow image, with the button and arrow colors animating
 * between enabled and disabled values. ShadowBox draws the outer shadowed layer and RoundedBox the
 * clipped inner surface. Both share one shape and one pressed flag. A press accepted by
 * pressAndClickable runs onClick and sets that flag, which ShadowBox reads on the next
 * recomposition.
 */
package compose.atoms

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.button.AppTypography
import app.button.pressAndClickable

@Composable
fun ArrowButton(
    buttonType: Direction,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = { }
) {
    // A 50.dp corner radius rounds each corner fully on buttons up to 100.dp tall. The same shape
    // goes to ShadowBox, clip and RoundedBox so their outlines match.
    val shape = RoundedCornerShape(50.dp)
    // Remembered across recompositions; only the press handler below writes it, and ShadowBox
    // reads it.
    val pressed = remember { mutableStateOf(false) }
    // tween(100) fades the button color over 100 ms when enabled flips, while the arrow color
    // below uses the default animation spec.
    val buttonColor by animateColorAsState(
        targetValue = if (!enabled) AppTypography.buttonDisabled else AppTypography.buttonEnabled,
        animationSpec = tween(100),
        label = "ArrowButton_ButtonColor"
    )

    val arrowColor by animateColorAsState(
        targetValue = if (!enabled) AppTypography.arrowDisabled else AppTypography.arrowEnabled,
        label = "ArrowButton_ArrowColor"
    )

    ShadowBox(
        shape = shape,
        color = buttonColor,
        pressed = pressed.value,
        shadowHeight = 4.dp,
        enabled = enabled
    ) {
        // The caller's modifier is applied to this inner box, not to ShadowBox, so size or padding
        // set by the caller sits inside the shadow.
        RoundedBox(
            modifier = modifier
                .clip(shape)
                .background(buttonColor)
                .pressAndClickable(enabled, { isPressed ->
                    // An accepted press runs the action and keeps the pressed look
                    if (enabled && isPressed) {
                        onClick()
                        pressed.value = true
                    }
                }),
            shape = shape,
            backgroundColor = AppTypography.buttonSurface,
            contentAlignment = Alignment.Center
        ) {
            // buttonType.keyCode is passed as the drawable resource id for the arrow image.
            Image(
                painter = painterResource(buttonType.keyCode),
                contentDescription = "ArrowButtonIcon",
                colorFilter = ColorFilter.tint(arrowColor)
            )
        }
    }
}
