/*
 * Binds a PlayViewModel to the game screen: six state flows are collected with lifecycle awareness
 * and handed to GameTemplate, together with the banner and viewModel::onEvent, so user actions in
 * the template go back to the same view model. The view model is first sent an Init event that
 * carries a SoundManager and the navigation arguments, and every later change of the animation
 * status is reported back to it.
 */
package app.compose.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calvotor.segacatcher.domain.model.Prize
import app.ads.levelplay.SoundManager
import app.compose.template.GameTemplate
import app.webview.PlayViewModel

/**
 * 遊戯板面のレイアウトコンポーネント
 */
@Composable
fun GamePage(
    prize: Prize,
    machineIndex: Int,
    from: String,
    viewModel: PlayViewModel = hiltViewModel(),
    fromBoothReturn: Boolean = false,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val eventState by viewModel.dialogState.collectAsStateWithLifecycle()
    val gameState by viewModel.animationStatus.collectAsStateWithLifecycle()
    val boardState by viewModel.pointState.collectAsStateWithLifecycle()
    val gaugeState by viewModel.countdownSecond.collectAsStateWithLifecycle()
    val assistGaugeState by viewModel.assistGaugeState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // 画面遷移毎に1回だけ呼ぶ
    LaunchedEffect(Unit) {
        // Keyed on Unit, this effect runs once each time the page enters composition and not on
        // recomposition, so a single SoundManager is built from the current context and lifecycle
        // for each entry.
        viewModel.onEvent(PlayViewModel.GameEvent.Init(
            SoundManager(context, lifecycle),
            prize,
            machineIndex,
            from,
            fromBoothReturn,
        ))
    }
    // ゲーム状態が変わるたびにViewModelへ通知する
    LaunchedEffect(gameState.value) {
        // Keyed on the status value, this effect runs once for the initial value and again
        // whenever the value changes.
        viewModel.onAnimationStatusChanged(gameState.value)
    }
    val banner = viewModel.adState
    GameTemplate(
        uiState,
        eventState,
        gameState,
        boardState,
        gaugeState,
        viewModel::onEvent,
        banner,
        assistGaugeState,
    )
}
