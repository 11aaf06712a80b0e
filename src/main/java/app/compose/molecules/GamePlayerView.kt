/*
 * Shows a video surface at a 4:3 ratio, with controls laid over its top edge and a status overlay
 * in the middle, all driven by the playerViewState it is given. The caller's initMediaPlayer
 * receives the SurfaceView when it is created, and taps go back out through the onClose,
 * onToggleAudio and onSwitchCamera callbacks. In every state other than NORMAL a black cover hides
 * the video. LOADING then adds a spinner, and each lock state adds a centred message. Children of
 * the Box draw in the order written, so the cover sits above the video and below the buttons and
 * text.
 */
package app.compose.molecules

import android.view.SurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.webview.PlayViewModel
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.StringResIds
import compose.atoms.CircleIcon
import app.button.AppColors
import app.button.AppTypography
import androidx.compose.ui.graphics.Color

@Composable
fun GamePlayerView(
    initMediaPlayer: (SurfaceView) -> Unit,
    playerViewState: PlayViewModel.PlayerViewState,
    isFlipped: Boolean,
    isAudioOn: Boolean,
    showCloseButton: Boolean,
    cameraSwitchEnabled: Boolean,
    showCameraSwitch: Boolean,
    modifier: Modifier = Modifier,
    onClose: () -> Unit = {},
    onToggleAudio: () -> Unit = {},
    onSwitchCamera: () -> Unit = {},

) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // AndroidView runs the factory only when the view is first created, so initMediaPlayer
        // gets the SurfaceView once and is not called again on recomposition. A 1.33 aspect ratio
        // makes the height width / 1.33, so a 400dp-wide player is about 301dp tall.
        AndroidView(
            factory = { ctx ->
                SurfaceView(ctx).also(initMediaPlayer)
            },
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.33f)
        )
        // matchParentSize sizes the cover to the Box without taking part in measuring it, so the
        // cover never changes the player's height.
        if (playerViewState != PlayViewModel.PlayerViewState.NORMAL) {
            Box(modifier = Modifier
                .background(Color.Black)
                .matchParentSize()
            )
        }
        // Only the close button can be hidden, and it sits at the top-left corner.
        if (showCloseButton) {
            CircleIcon(
                resId = Drawables.close,
                enabled = true,
                onClick = onClose,
                modifier = Modifier
                    .padding(16.dp)
                    .size(40.dp)
                    .align(Alignment.TopStart)
            )
        }
        // The audio toggle is always shown at top centre; isAudioOn only picks which icon it
        // draws.
        CircleIcon(
            resId = if (isAudioOn) Drawables.toggleOn else Drawables.toggleOff,
            enabled = true,
            onClick = onToggleAudio,
            modifier = Modifier
                .padding(16.dp)
                .size(40.dp)
                .align(Alignment.TopCenter)
        )
        // Visibility and enabled are separate here, so the switch can be shown but not tappable
        // while cameraSwitchEnabled is false.
        if (showCameraSwitch) {
            CircleIcon(
                resId = Drawables.flip,
                enabled = cameraSwitchEnabled,
                onClick = onSwitchCamera,
                modifier = Modifier
                    .padding(16.dp)
                    .size(40.dp)
                    .align(Alignment.TopEnd)
                    .graphicsLayer {
                        // When isFlipped is false the icon turns 180 degrees about the vertical
                        // axis and is drawn mirrored; when it is true the icon is drawn as-is.
                        rotationY = if (isFlipped) 0f else 180f
                    }
            )
        }

        when (playerViewState) {
            PlayViewModel.PlayerViewState.LOADING -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(24.dp),
                    color = AppTypography.accent
                )
            }
            // All three lock states share one Text and differ only in the string resource chosen
            // below.
            PlayViewModel.PlayerViewState.PRIZE_OUT_LOCK,
            PlayViewModel.PlayerViewState.ABNORMAL_LOCK,
            PlayViewModel.PlayerViewState.CHARGING_LOCK -> {
                Text(
                    text = stringResource(
                        when(playerViewState){
                            // Inside this branch, the else case can only be reached by
                            // CHARGING_LOCK.
                            PlayViewModel.PlayerViewState.ABNORMAL_LOCK -> StringResIds.abnormalLock
                            PlayViewModel.PlayerViewState.PRIZE_OUT_LOCK -> StringResIds.prizeOutLock
                            else -> StringResIds.chargingLock
                        }),
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColors.surface,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            }
            // In NORMAL nothing is drawn over the video, which matches the cover not being drawn.
            PlayViewModel.PlayerViewState.NORMAL -> Unit
        }
    }
}
