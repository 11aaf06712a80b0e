package compose.atoms

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * ProgressBar component - displays progress indicator
 * @param progressState MutableState containing ProgressState
 * @param modifier Modifier for the progress bar
 */
@Composable
fun ProgressBar(
    progressState: MutableState<ProgressState>,
    modifier: Modifier = Modifier,
) {
    // When hidden, nothing is composed, so the 3.dp of height is not reserved.
    if (progressState.value.shouldShowProgress) {
        val progressColor = Color(0xFF3EAEF0)
        
        LinearProgressIndicator(
            progress = { progressState.value.progress},
            modifier = modifier
                .fillMaxWidth()
                .height(3.dp),
            color = progressColor,
            trackColor = Color.White
        )
    }
}

/**
 * Helper function to create and remember progressState state
 * @return MutableState<progressState> that manages the progress state
 */
@Composable
fun rememberProgressState(): MutableState<ProgressState> {
    // The initial state (0f, shown) matches neither branch below, so the first run changes
    // nothing.
    val progressState = remember { mutableStateOf(ProgressState()) }
    val progress = progressState.value.progress
    // Keyed on progress only: a new value cancels a pending 300 ms hide, and a bar hidden by a
    // caller while below 1f stays hidden until progress changes again.
    LaunchedEffect(progress) {
        if (progressState.value.progress >= 1f && progressState.value.shouldShowProgress) {
            // Hide the bar shortly after completion
            delay(300)
            progressState.value = progressState.value.copy(
                shouldShowProgress = false
            )
        } else if (progressState.value.progress < 1f && !progressState.value.shouldShowProgress) {
            // Show progress when it starts
            progressState.value = progressState.value.copy(
                shouldShowProgress = true
            )
        }
    }
    
    return progressState
}
