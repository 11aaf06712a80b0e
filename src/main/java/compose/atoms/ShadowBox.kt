package compose.atoms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 下に影（厚み）を持つボックス。押下中は中身が影の位置まで沈む。
 * 呼び出し側により引数名が異なるため（color/shadowColor, pressed/isPressed/isSelected,
 * shadowHeight/elevation/thickness）すべて受け付ける。
 */
@Composable
fun ShadowBox(
    shape: Shape,
    shadowColor: Color = Color.Transparent,
    modifier: Modifier = Modifier,
    isPressed: Boolean = false,
    shadowHeight: Dp = 4.dp,
    enabled: Boolean = true,
    color: Color = shadowColor,
    pressed: Boolean = isPressed,
    isSelected: Boolean = pressed,
    elevation: Float = shadowHeight.value,
    thickness: Dp = elevation.dp,
    content: @Composable BoxScope.() -> Unit = ShadowBoxSingletons.shadowBoxLambda,
) {
    val sunk = isSelected && enabled
    Box(modifier = modifier.padding(bottom = thickness)) {
        Box(
            modifier = Modifier
                .matchParentSize()
                .offset(y = thickness)
                .clip(shape)
                .background(color)
        )
        Box(
            modifier = Modifier.offset(y = if (sunk) thickness else 0.dp),
            content = content,
        )
    }
}
