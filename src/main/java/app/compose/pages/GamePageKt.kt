package app.compose.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calvotor.segacatcher.domain.model.Prize
import common.LifecycleContext
import app.compose.pages.GamePage
import viewmodel.GameViewModel

/**
 * 遊戯板面のレイアウトコンポーネント
 */
@Composable
fun GamePage(
    prize: Prize,
    machineIndex: Int,
    from: String,
    viewModel: GameViewModel = hiltViewModel(),
    fromBoothReturn: Boolean = false,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val eventState by viewModel.eventState.collectAsStateWithLifecycle()
    val gameState by viewModel.gameState.collectAsStateWithLifecycle()
    val boardState by viewModel.boardState.collectAsStateWithLifecycle()
    val gaugeState by viewModel.gaugeState.collectAsStateWithLifecycle()
    val assistGaugeState by viewModel.assistGaugeState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // 画面遷移毎に1回だけ呼ぶ
    LaunchedEffect(Unit) {
        viewModel.onEvent(GameViewModel.UIEvent.Initialize(
            LifecycleContext(context, lifecycle),
            prize,
            machineIndex,
            from,
            fromBoothReturn,
        ))
    }
    // ゲーム状態が変わるたびにViewModelへ通知する
    LaunchedEffect(gameState.value) {
        viewModel.onGameStateChanged(gameState.value)
    }
    GamePage(
        uiState,
        eventState,
        gameState,
        boardState,
        gaugeState,
        viewModel::onEvent,
        viewModel.ticketCount,
        assistGaugeState,
    )
}
