package compose.atoms

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Configuration for Border
 * @property length Length of the border
 * @property thickness Thickness of the border
 * @property fill Whether the border fills the available length
 * @property orientation Orientation of the border
 */
class BorderConfig private constructor(
    val length: Dp,
    val thickness: Dp,
    val fill: Boolean,
    val orientation: Orientation,
) {
    companion object {
        
        /**
         * Always yields a horizontal, 1.dp border; the private constructor makes this the only way
         * to build one.
         */
        fun create(
            length: Dp? = null,
            fill: Boolean = true
        ): BorderConfig {
            val thickness = 1.dp
            // Length is 0.dp when fill is on or none is given, so create(fill = false) alone draws
            // nothing.
            val resolvedLength = if (fill || length == null) {
                0.dp
            } else {
                length
            }
            return BorderConfig(
                length = resolvedLength,
                thickness = thickness,
                fill = fill,
                orientation = Orientation.HORIZONTAL
            )
        }
    }
}
