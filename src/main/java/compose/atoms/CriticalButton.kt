/*
 * Draws a tappable primary-style button whose shape, shadow thickness and height come from the
 * chosen PhotoResolution size, with animated background and text colours. One remembered pressed
 * flag is written by pressAndClickable's onPress callback and read in three places: the background
 * colour, the text colour and the surrounding ShadowBox's selected look. The clickable Box sits
 * inside ShadowBox, so the shadow is laid out around the clipped button surface.
 */
package compose.atoms

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography
import app.button.ButtonColors
import app.button.DisplayText as TextResource
import app.button.pressAndClickable
import app.button.displayText
import app.button.withAlpha

@Composable
fun CriticalButton(
    text: TextResource,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: PhotoResolution = PhotoResolution.DEFAULT,
    enabled: Boolean = true
) {
    // Each size maps to a corner radius, a shadow thickness and an optional fixed height. SMALL is
    // the only case with a null height, so it gets a thinner 2.dp shadow and its height comes from
    // the text plus vertical padding.
    val (shape, thickness, height) = when (size) {
        PhotoResolution.DEFAULT -> Triple(RoundedCornerShape(22.dp), 4.dp, 44.dp)
        PhotoResolution.R8 -> Triple(RoundedCornerShape(8.dp), 4.dp, 44.dp)
        PhotoResolution.SMALL -> Triple(RoundedCornerShape(22.dp), 2.dp, null)
        PhotoResolution.R50 -> Triple(RoundedCornerShape(50.dp), 4.dp, 44.dp)
    }
    // The MutableState object is kept as well as the delegated read, because onPress and ShadowBox
    // need to access it directly.
    val enableIsPressed = remember { mutableStateOf( false )}
    val isPressed by enableIsPressed

    val backgroundColor by animateColorAsState(
        targetValue = when {
            isPressed -> ButtonColors.buttonCtaPrimaryBackgroundSelected
            // The pressed check comes first, so the pressed colours win over the disabled ones if
            // both hold. The disabled state keeps the enabled colour and only lowers its alpha.
            enabled == false -> ButtonColors.buttonCtaPrimaryBackgroundEnabled.withAlpha(77)
            else -> ButtonColors.buttonCtaPrimaryBackgroundEnabled
        },
        animationSpec = tween(durationMillis = 100),
        label = "CriticalButton_BackgroundColor",
    )

    val textColor by animateColorAsState(
        targetValue = when {
            // The text colour uses the default animation spec, while the background uses a fixed
            // 100 ms tween. The two colours can therefore finish their transitions at different
            // times.
            isPressed -> AppColors.buttonCtaPrimaryTextSelected.withAlpha(128)
            enabled == false -> AppColors.buttonCtaPrimaryTextSelected.withAlpha(77)
            else -> AppColors.buttonCtaPrimaryTextSelected
        },
        label = "CriticalButton_TextColor"
    )
    // The shadow's selected state follows the same pressed flag as the colours. Its colour is
    // always the pressed background colour.
    ShadowBox(
        shape = shape,
        shadowColor = ButtonColors.buttonCtaPrimaryBackgroundSelected,
        isSelected = enableIsPressed.value,
        thickness = thickness,
        enabled = enabled,
    ) {
        // The caller's modifier is applied before clip, background and the size rule. Size or
        // padding set by the caller therefore also bounds the clipped, coloured area.
        Box(
            modifier = modifier
                .clip(shape)
                .background(color = backgroundColor)
                .then(
                    if (height != null) {
                        // DEFAULT, R8 and R50 all fix the height at 44.dp.
                        Modifier.height(height)
                    } else {
                        // This runs only for SMALL: 8.dp above and below the text instead of a
                        // fixed height.
                        Modifier.padding(vertical = 8.dp)
                    }
                )

                .pressAndClickable(
                    onClick = onClick,
                    enabled = enabled,
                    onPress = { enableIsPressed.value = it },
                ),
            contentAlignment = Alignment.Center

        ) {
            // The text is resolved from the resource wrapper at composition time, and its animated
            // colour is read here.
            Text(
                text = displayText(text),
                color = textColor,
                style = AppTypography.button
            )
        }
    }
}
