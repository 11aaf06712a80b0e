/*
 * Compose helpers that turn a DisplayText into a string, set a colour's alpha from a 0–255 value,
 * and report presses and taps only while enabled.
 */
package app.button

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource

@Composable
fun displayText(value: DisplayText): String {
    // A resource id wins even when text is also set.
    return value.textRes?.let { stringResource(it) } ?: value.text
}

/**
 * Example: alpha 128 gives 128/255f, about 0.502.
 */
fun Color.withAlpha(alpha: Int) = this.copy(alpha = alpha / 255f)

fun Modifier.pressAndClickable(
    enabled: Boolean = true,
    onPress: (Boolean) -> Unit = {},
    onClick: () -> Unit = {},
): Modifier = pointerInput(enabled, onPress, onClick) {
    detectTapGestures(
        onPress = {
            if (enabled) {
                // The finally block reports false even when the press is cancelled.
                try {
                    onPress(true)
                    tryAwaitRelease()
                } finally {
                    onPress(false)
                }
            }
        },
        onTap = {
            if (enabled) onClick()
        },
    )
}
