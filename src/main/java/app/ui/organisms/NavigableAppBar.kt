/*
 * Draws a full-width top bar: a 64dp strip with a tappable navigation icon at the start edge and a
 * title centered over the whole strip, with a sparkle decoration stacked underneath. dismissAction
 * changes only the icon and its spoken label, and both choices call the same onClickNavigation.
 */
package app.ui.organisms

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.motion.CrossSparkle
import app.ui.motion.SparkleStyle
import app.button.Palette
import app.button.S
import app.button.T
import com.calvotor.segacatcher.R

@Composable
fun NavigableAppBar(
    title: String,
    onClickNavigation: () -> Unit,
    dismissAction: DismissAction = DismissAction.CLOSE
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // The icon and title share one Box, so the title is centered on the full bar width rather
        // than on the space left after the icon.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .background(Palette.background)
                .padding(horizontal = 16.dp)
        ) {
            // Setting indication to null means a tap shows no ripple, and remember keeps one
            // interaction source across recompositions. The tap target is 40dp tall, inside the
            // 64dp bar.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .height(40.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClickNavigation
                    )
            ) {
                // Icon and its content description for the chosen action
                val (iconRes, descriptionRes) = when (dismissAction) {
                    // This when is an expression with no else branch, so each DismissAction value
                    // needs its own icon and label pair here for the code to compile.
                    DismissAction.CLOSE -> R.drawable.ic_close to R.string.content_description_close
                    DismissAction.BACK -> R.drawable.ic_arrow_back to R.string.content_description_back
                }
                Icon(
                    painter = painterResource(id = iconRes),
                    contentDescription = stringResource(id = descriptionRes),
                    tint = S.Surface.brandPrimary
                )
            }
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = Palette.onBackground,
                style = T.PoppinsBoldWhite32
            )
        }
        // Because this comes after the bar in the Column, the sparkle is drawn directly below it.
        CrossSparkle(
            SparkleStyle.create()
        )
    }
}
