package app.compose.molecules

import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.calvotor.segacatcher.R

/**
 * 景品獲得の演出（StartAnimation と同じ拡大表示）
 */
@Composable
fun PrizeAnimation(
    modifier: Modifier = Modifier,
    onFinished: () -> Unit = {},
) {
    ScaleAnimation(
        R.drawable.prize_get_animation,
        2000L,
        spring<Dp>(1.0f, 200.0f),
        modifier,
        onAnimationEnd = { onFinished() },
    )
}
