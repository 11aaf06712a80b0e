/*
 * Builds the play screen from a GameUiState snapshot and sends every user action back as a
 * PlayViewModel.GameEvent through onEvent. It keeps no state of its own: it only reads uiState,
 * dialogState and animationState, and remembers the column's scroll position. A scrollable column
 * holds the game board, an optional tutorial button, prize info, an inquiry button and a bottom
 * spacer. Layers are drawn over that column in order: a banner ad when the booth is idle, a
 * dimming overlay, then the prize animation and dialogs.
 */
package app.compose.template

import android.view.SurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import kotlinx.coroutines.flow.Flow
import app.button.AppTypography
import app.button.ColorUtils
import app.button.DisplayText as TextResource
import app.model.BoothStatus
import app.ui.organisms.GameBoard
import app.ui.organisms.GameAnimation
import app.ui.organisms.GamePageDialogs
import app.ui.organisms.PlayingPrizeInfoBox
import app.webview.GameUiState
import app.webview.PlayRequirement
import app.webview.PlayViewModel
import app.webview.PrizeState
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.StringResIds
import com.calvotor.segacatcher.domain.model.AssistGaugeState
import compose.atoms.IronSourceBanner
import compose.atoms.NormalButton

@Composable
fun GameTemplate(
    uiState: GameUiState,
    dialogState: PlayViewModel.DialogState,
    animationState: MutableState<PrizeState>,
    pointState: PlayRequirement,
    index: Int,
    onEvent: (PlayViewModel.GameEvent) -> Unit,
    banner: Flow<LevelPlayBannerAdView?>,
    assistGaugeState: AssistGaugeState
) {
    // The lifecycle is read here so the surface-creation event can pass it along with the
    // SurfaceView to the view model.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // If prize or machine is null, the whole screen renders nothing for this composition. It draws
    // again once uiState brings both values.
    val prize = uiState.prize ?: return
    val machine = uiState.machine ?: return
    val boothStatus = uiState.boothStatus
    val reserveStatus = uiState.reserveStatus
    val playerViewState = uiState.playerViewState
    val isFontCamera = uiState.isFrontCamera
    val canChangeBooth = prize.canChangeBooth
    val shouldShowBoothChangingTutorial = uiState.shouldShowBoothChangingTutorial
    // machine.daiNumber is put into the localized format string. String.format uses the device's
    // default locale.
    val daiNumber = String.format(stringResource(id = StringResIds.daiNumberFormat), machine.daiNumber)
    val playTypeName = uiState.playTypeName
    val isAudioMuted = uiState.isAudioMuted
    Box(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        // Scrolling is turned off while the booth is playing, so vertical drags are not taken by
        // the scroll container during play.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTypography.backgroundColor)
                .verticalScroll(rememberScrollState(), enabled = !uiState.boothStatus.isPlaying()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // ゲーム画面
            GameBoard(
                reserveStatus,
                boothStatus,
                playerViewState,
                index,
                pointState,
                { surfaceView: SurfaceView ->
                    onEvent(
                        PlayViewModel.GameEvent.OnCreatedSurface(
                            lifecycle,
                            surfaceView
                        )
                    )
                },
                isFontCamera,
                machine.machineType.hasSubCamera,
                canChangeBooth,
                shouldShowBoothChangingTutorial,
                daiNumber,
                playTypeName,
                assistGaugeState,
                isAudioMuted,
                {
                    // The board's tutorial callback sends no event when uiState.playTutorialType
                    // is null.
                    uiState.playTutorialType?.let { onEvent(
                        PlayViewModel.GameEvent.OnClickPlayTutorialButton(playTypeName, it)
                    ) }
                },
                { onEvent(PlayViewModel.GameEvent.OnClickInquiry) },
                { _: BoothStatus -> onEvent(PlayViewModel.GameEvent.OnClickCameraButton) },
                { onEvent(PlayViewModel.GameEvent.OnClickNext) },
                { onEvent(PlayViewModel.GameEvent.OnClickPrev) },
                { onEvent(PlayViewModel.GameEvent.ToggleAudio) },
                { onEvent(PlayViewModel.GameEvent.Close) },
                { onEvent(PlayViewModel.GameEvent.HandleGameControlEvent(it)) },
                { onEvent(PlayViewModel.GameEvent.OnClickSpCharge) },
                { onEvent(PlayViewModel.GameEvent.OnMotionEventUp) },
            )
            // Shown only when a tutorial type exists. It sends the same OnClickPlayTutorialButton
            // event as the board callback, but reads uiState.playTypeName at click time.
            uiState.playTutorialType?.let { playTutorialType ->
                Box(
                    modifier = Modifier.padding(horizontal = 16.dp)
                ) {
                    // The button is disabled while playing, which matches the scroll lock on the
                    // column.
                    NormalButton(
                        label = TextResource(
                            text = stringResource(StringResIds.playTypeFormat, machine.playTypeText)
                        ),
                        onClick = {
                            onEvent(PlayViewModel.GameEvent.OnClickPlayTutorialButton(uiState.playTypeName, playTutorialType))
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !uiState.boothStatus.isPlaying(),
                        startIcon = Drawables.playTutorialIcon,
                        showBorder = true
                    )
                }
            }

            // Prize info appears only when playingPrizeInfo is non-null, and it is shown together
            // with the remaining stock count.
            uiState.playingPrizeInfo?.let { PlayingPrizeInfoBox(it, uiState.remainingStockCount, Modifier.padding(16.dp)) }

            // This button sends the same OnClickInquiry event as the board's inquiry callback. Its
            // size is fixed at 142 by 36 dp.
            NormalButton(
                label = TextResource(textRes = StringResIds.footerButtonLabel),
                onClick = { onEvent(PlayViewModel.GameEvent.OnClickInquiry) },
                modifier = Modifier.size(142.dp, 36.dp),
                startIcon = Drawables.footerButtonIcon,
                containerColor = Color.LightGray,
            )
            // The 160 dp spacer, plus the navigation bar inset, lets the last items scroll above
            // the banner box, which is drawn over the bottom of the column.
            Spacer(
                modifier = Modifier
                    .height(160.dp)
                    .navigationBarsPadding()
            )
        }

        // The banner is shown only when the booth is neither playing nor occupying. In every other
        // status it is removed from composition.
        if (!uiState.boothStatus.isPlaying() && !uiState.boothStatus.isOccupying()) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The background colour matches the column's, so the area around a banner that
                // does not fill the full width blends with the screen.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .background(AppTypography.backgroundColor),
                    contentAlignment = Alignment.Center
                ) {
                    IronSourceBanner(banner)
                }
            }
        }

        // 読み込み中・アシスト要求中・演出中は半透明のオーバーレイを重ねる
        if (boothStatus == BoothStatus.LOADING || boothStatus == BoothStatus.ASSIST_REQUESTING || animationState.value != PrizeState.None) {
            // This box is drawn after the column and banner, so it covers both. An alpha of 127
            // out of 255 gives roughly half opacity.
            Box(
                modifier = Modifier
                    .background(ColorUtils.withAlpha(Color.Black, 127))
                    .fillMaxSize()
                    .clickable(enabled = false, onClick = {})
            )
        }
        // The animation and dialogs come after the overlay, so they are drawn above the dimmed
        // layer rather than under it.
        GameAnimation(animationState)
        // Dialog actions go through the same onEvent channel as the rest of the screen.
        GamePageDialogs(dialogState, onEvent)
    }
}
