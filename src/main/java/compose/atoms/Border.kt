/*
 * Draws a divider line as an empty Box filled with the app's divider color. Its size comes from
 * the BorderConfig's orientation, fill, length and thickness.
 */
package compose.atoms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.button.AppColors

/**
 * Border component - horizontal or vertical line divider
 */
@Composable
fun Border(config: BorderConfig) {
    Box(
        modifier = Modifier
            .background(AppColors.divider())
            .then(
                when (config.orientation) {
                    Orientation.VERTICAL -> Modifier
                        .then(
                            if (config.fill) Modifier.fillMaxHeight()
                            else Modifier.height(config.thickness)
                        )
                        .width(config.length)
                    // With fill set, the line stretches to the parent's width and length is
                    // ignored. Otherwise, for example, length 120.dp and the 1.dp thickness from
                    // BorderConfig.create give a 120 by 1 dp line.
                    Orientation.HORIZONTAL -> Modifier
                        .then(
                            if (config.fill) Modifier.fillMaxWidth()
                            else Modifier.width(config.length)
                        )
                        .height(config.thickness)
                }
            )
    )
}
