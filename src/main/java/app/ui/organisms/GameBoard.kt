package app.ui.organisms

import android.view.SurfaceView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import app.compose.molecules.GameControlPanel
import app.compose.molecules.GamePlayerView
import app.compose.molecules.MachineSwitcher
import app.model.BoothStatus
import app.webview.PlayRequirement
import app.webview.PlayViewModel
import app.webview.ReserveStatus
import com.calvotor.segacatcher.domain.model.AssistGaugeState

/**
 * 遊戯板面：筐体の切り替え、映像、操作パネル
 *
 * 操作ボタンから指が離れたら [onMotionEventUp] を呼ぶ（押している間だけクレーンが動く）。
 */
@Composable
fun GameBoard(
    reserveStatus: ReserveStatus,
    boothStatus: BoothStatus,
    playerViewState: PlayViewModel.PlayerViewState,
    countdownSecond: Int,
    pointState: PlayRequirement,
    initMediaPlayer: (SurfaceView) -> Unit,
    isFrontCamera: Boolean,
    hasSubCamera: Boolean,
    canChangeBooth: Boolean,
    shouldShowBoothChangingTutorial: Boolean,
    daiNumber: String,
    playTypeName: String,
    assistGaugeState: AssistGaugeState,
    isAudioMuted: Boolean,
    onClickPlayTutorial: () -> Unit,
    onClickInquiry: () -> Unit,
    onClickCamera: (BoothStatus) -> Unit,
    onClickNext: () -> Unit,
    onClickPrev: () -> Unit,
    onToggleAudio: () -> Unit,
    onClose: () -> Unit,
    handleGameControlEvent: (BoothStatus) -> Unit = {},
    onClickSpCharge: () -> Unit = {},
    onMotionEventUp: () -> Unit = {},
) {
    Column(Modifier.fillMaxWidth()) {
        MachineSwitcher(
            daiName = daiNumber,
            playTypeName = playTypeName,
            assistGaugeState = assistGaugeState,
            clickable = canChangeBooth && !boothStatus.isPlaying(),
            onClickLeft = onClickPrev,
            onClickRight = onClickNext,
        )
        GamePlayerView(
            initMediaPlayer = initMediaPlayer,
            playerViewState = playerViewState,
            isFlipped = isFrontCamera,
            isAudioOn = !isAudioMuted,
            showCloseButton = true,
            cameraSwitchEnabled = boothStatus.isPlaying(),
            showCameraSwitch = hasSubCamera,
            onClose = onClose,
            onToggleAudio = onToggleAudio,
            onSwitchCamera = { onClickCamera(boothStatus) },
        )
        GameControlPanel(
            reserveStatus = reserveStatus,
            boothStatus = boothStatus,
            humanCount = countdownSecond,
            pointState = pointState,
            handleGameControlEvent = handleGameControlEvent,
            onClickSpCharge = onClickSpCharge,
            modifier = Modifier.pointerInput(Unit) {
                // 子のボタンより先に見て、すべての指が離れたら通知する
                awaitEachGesture {
                    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                    while (awaitPointerEvent(PointerEventPass.Initial).changes.any { it.pressed }) Unit
                    onMotionEventUp()
                }
            },
        )
    }
}
