package compose.atoms

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.button.AppColors

// com.calvotor.segacatcher.compose.atoms.CircleIcon (CircleIcon.kt:32)
@Composable
fun CircleIcon(
    resId: Int,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    contentDescription: String = "CircleIcon",
    backgroundColor: Color = AppColors.iconBackground,
    onClick: () -> Unit = ::emptyAction,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The click lambda is cached until the enabled flag or the click action changes
        val clickAction = remember(enabled, onClick) { { invokeIfEnabled(enabled, onClick) } }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .shadow(4.dp, CircleShape, false, AppColors.shadow, AppColors.shadow)
                .clip(CircleShape)
                .background(backgroundColor)
                .alpha(if (enabled) 1.0f else 0.5f)
                .clickable(onClick = clickAction)
                .padding(8.dp)
        )
        Icon(
            painter = painterResource(resId),
            contentDescription = contentDescription,
            modifier = Modifier
                .fillMaxSize()
                .alpha(if (enabled) 1.0f else 0.3f)
                .padding(8.dp),
            tint = AppColors.iconTint,
        )
    }
}

// Default click action: does nothing
private fun emptyAction() {
}

// Runs the click action only while enabled
private fun invokeIfEnabled(enabled: Boolean, onClick: () -> Unit) {
    if (enabled) onClick()
}
