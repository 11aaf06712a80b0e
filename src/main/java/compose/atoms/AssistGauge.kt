/*
 * Draws an assist gauge as a one-line label followed by a rounded horizontal bar. AssistGauge
 * routes SelfPlaying and Idle states to SelfPlayingGauge, with Idle using a count of 0, and routes
 * OthersPlaying to a fixed gradient bar with an icon on top. SelfPlayingGauge remembers the last
 * count and an animation flag across recompositions, so a count change lights the border until the
 * fill animation finishes. GaugeLabel is shared by both bars and changes its text and colour when
 * the maximum is reached.
 */
package compose.atoms

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.StringResIds
import com.calvotor.segacatcher.domain.model.AssistGaugeState
import kotlin.time.Duration.Companion.milliseconds
import app.button.AppColors
import app.button.AppTypography
import app.button.AppTypography2

/**
 * These are converted to whole milliseconds for the tween specs, so the border fade takes 250 ms
 * and the bar fill takes 500 ms.
 */
private val progressDurationMs = 500.milliseconds
private val borderDurationMs = 250.milliseconds
/**
 * Besides sizing the icon, this value is the corner radius for every bar shape, and it is larger
 * than the 12 dp bar height.
 */
private val iconSize = 16.dp
private val borderWidth = 2.dp
private val barHeight = 12.dp

/**
 * Only SelfPlaying carries a count, so Idle draws the same bar at 0 out of maxAssistCount. Any
 * other Enabled subtype matches neither branch and draws nothing.
 */
@Composable
fun AssistGauge(
    assistGaugeState: AssistGaugeState.Enabled,
    modifier: Modifier = Modifier
) {
    if (assistGaugeState is AssistGaugeState.Enabled.SelfPlaying ||
        assistGaugeState is AssistGaugeState.Enabled.Idle
    ) {
        // The safe cast gives null for Idle, and the elvis operator below turns that null into 0.
        val activeState = assistGaugeState as? AssistGaugeState.Enabled.SelfPlaying
        SelfPlayingGauge(
            currentCount = activeState?.currentCount ?: 0,
            maxCount = assistGaugeState.maxAssistCount,
            modifier = modifier
        )
    } else if (assistGaugeState is AssistGaugeState.Enabled.OthersPlaying) {
        OthersPlayingGauge(
            modifier = modifier
        )
    }
}

/**
 * When high is true, the label uses the max text and the highlight colour. softWrap is false and
 * maxLines is 1, so the label never breaks onto a second line.
 */
@Composable
private fun GaugeLabel(
    high: Boolean,
) {
    Text(
        text = stringResource(if (high) StringResIds.gaugeLabelMax else StringResIds.gaugeLabel),
        color = if (high) AppTypography.highlight else AppColors.inactive,
        softWrap = false,
        maxLines = 1,
        style = AppTypography2.label.copy(
            fontSize = 12.sp
        )
    )
}

/**
 * Draws a static bar that is filled across its full width and never animates. The icon and the bar
 * are children of one centre-aligned Box, so the icon sits over the middle of the bar.
 */
@Composable
private fun OthersPlayingGauge(
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        GaugeLabel(
            high = false
        )
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(barHeight)
                    .border(
                        BorderStroke(
                            width = borderWidth,
                            color = AppColors.inactive
                        ),
                        shape = RoundedCornerShape(iconSize)
                    )
                    .clip(RoundedCornerShape(iconSize))
                    .background(Color(0xFF4D555E)),
                contentAlignment = Alignment.Center
            ) {
                // The 3 dp padding leaves a ring of the dark background visible between the border
                // and the gradient fill.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth()
                        .padding(3.dp)
                        .clip(RoundedCornerShape(iconSize))
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(
                                    AppTypography.highlight,
                                    AppColors.inactive
                                )
                            )
                        )
                )
            }
            // This is declared after the bar, so it draws on top of it.
            Image(
                painter = painterResource(Drawables.othersPlayingIcon),
                contentDescription = stringResource(StringResIds.othersPlayingDescription),
                modifier = Modifier.size(iconSize)
            )
        }
    }
}

/**
 * A change of currentCount sets playingAnimation. The border stays highlighted until the progress
 * animation's finished listener clears the flag, or for as long as the maximum is reached.
 */
@Composable
private fun SelfPlayingGauge(currentCount: Int, maxCount: Int, modifier: Modifier = Modifier) {
    var playingAnimation by remember { mutableStateOf(false) }

    // Starting from the first count means the first composition does not count as a change, so the
    // gauge does not flash on first display.
    var previousCount by remember { mutableIntStateOf(currentCount) }

    // This is also true when maxCount is 0 or negative and the count is at least that value.
    val isMaxReached = currentCount >= maxCount

    // Highlight the border while the bar animates towards a new count.
    LaunchedEffect(currentCount) {
        if (currentCount != previousCount) {
            playingAnimation = true
            previousCount = currentCount
        }
    }

    // For example, 3 of 5 gives 0.6. A count of 7 of 5 gives 1.4, which is clamped at draw time. A
    // maxCount of 0 or less gives 0 instead of dividing by it.
    val progress = if (maxCount > 0) {
        currentCount.toFloat() / maxCount.toFloat()
    } else {
        0f
    }

    val borderColor by animateColorAsState(
        targetValue = if (isMaxReached || playingAnimation) {
            AppTypography.highlight
        } else {
            AppColors.inactive
        },
        animationSpec = tween(durationMillis = borderDurationMs.inWholeMilliseconds.toInt()),
        label = "border_color_animation"
    )

    // The finished listener runs when the fill reaches its target, which lets the border fade back
    // to inactive 250 ms later unless the maximum is reached.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(durationMillis = progressDurationMs.inWholeMilliseconds.toInt()),
        label = "assist_gauge_progress"
    ) { playingAnimation = false }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        GaugeLabel(
            high = isMaxReached
        )
        // The padding is applied after the border and clip, so the fill sits 3 dp inside the
        // border.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .size(barHeight)
                .border(
                    BorderStroke(
                        width = borderWidth,
                        color = borderColor
                    ),
                    shape = RoundedCornerShape(iconSize)
                )
                .clip(RoundedCornerShape(iconSize))
                .background(Color.Transparent)
                .padding(3.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // At zero no fill box is composed at all. During animation the width fraction is
            // clamped to 0 through 1.
            if (animatedProgress > 0f) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(animatedProgress.coerceIn(0f, 1f))
                        .clip(RoundedCornerShape(iconSize))
                        .background(AppTypography.highlight)
                )
            }
        }
    }
}
