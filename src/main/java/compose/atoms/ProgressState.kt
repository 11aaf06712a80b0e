package compose.atoms

/**
 * ProgressState holds the state for the progress bar
 * @property progress Progress value from 0f to 1f
 * @property shouldShowProgress Whether to show the progress bar
 */
data class ProgressState(
    val progress: Float = 0f,
    val shouldShowProgress: Boolean = true,
)
