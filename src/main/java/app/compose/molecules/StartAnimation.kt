package app.compose.molecules

import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.calvotor.segacatcher.Drawables

// com.calvotor.segacatcher.compose.molecules.StartAnimation (StartAnimation.kt:15)
@Composable
fun StartAnimation(
    modifier: Modifier = Modifier,
    onFinished: () -> Unit = {},
) {
    var showFirst by remember { mutableStateOf(true) }
    // The first image plays until it hides itself; the second one then reports completion.
    if (showFirst) {
        ScaleAnimation(
            Drawables.start_animation_first,
            2000L,
            spring<Dp>(1.0f, 200.0f),
            modifier,
            onAnimationEnd = { showFirst = false },
        )
    } else {
        ScaleAnimation(
            Drawables.start_animation_second,
            1000L,
            spring<Dp>(0.5f, 1500.0f),
            modifier,
            onAnimationEnd = { onFinished() },
        )
    }
}
