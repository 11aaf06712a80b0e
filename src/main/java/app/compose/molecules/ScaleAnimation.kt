/*
 * Plays a one-shot grow-then-shrink animation on a drawable's height. The height grows from 0dp to
 * 230dp, holds for the given time, then shrinks back, and completion is reported. One boolean
 * state drives both the target height and which animation spec is used, and a launched effect
 * turns it on and then off once.
 */
package app.compose.molecules

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun ScaleAnimation(
    @DrawableRes resourceId: Int,
    duration: Long,
    scaleInAnimationSpec: FiniteAnimationSpec<Dp>,
    modifier: Modifier = Modifier,
    onAnimationEnd: () -> Unit = {}
) {
    var isExpanded by remember { mutableStateOf(false) }// 初期状態は小さい状態
    // アニメーションで幅や高さなど、サイズを変更する
    val size = if (isExpanded) 230.dp else 0.dp // サイズを小さくして縮小を視覚化

    // `Unit`で初回のみLaunchedEffectを実行
    LaunchedEffect(Unit) {
        // 初めにアニメーションを開始
        isExpanded = true
        // The delay starts right after the grow target is set, so duration counts from the start
        // of growth. A duration shorter than the grow animation sends it back toward 0dp
        // mid-flight.
        delay(duration) // durationミリ秒後にアニメーションを逆方向に戻す
        isExpanded = false
    }

    // ScaleInアニメーションの設定（スケールのアニメーション）
    val animationSpec = if (isExpanded) {
        // The caller's spec is used only while growing; shrinking always uses the spring below.
        scaleInAnimationSpec
    } else {
        // 縮小アニメーションを使う
        spring(
            dampingRatio = Spring.DampingRatioLowBouncy,
            stiffness = Spring.StiffnessMedium
        )
    }

    val scaledSize = animateDpAsState(
        targetValue = size,
        animationSpec = animationSpec,
        label = "ScaleInAnimationSizeIn",
        finishedListener = {
            if (it.value == 0f) {
                // The listener also fires when growth settles at 230dp, so this check limits
                // onAnimationEnd to the final settle at 0dp.
                onAnimationEnd()
            }
        }
    )

    // 画像リソースからPainterを取得（リソースIDを使って画像を取得）
    Image(
        painter = painterResource(id = resourceId),// アニメーションするPainter（画像）
        contentDescription = "Animation Image",
        modifier = modifier.height(scaledSize.value)
    )
}
