/*
 * Shows the ranking screen for one category by driving a ranking view model through effects and
 * reporting its state to the host as reward events. When the category changes, the page sends
 * OnInit. When the play-status list changes, it sends an update. Each state change shows or
 * dismisses the host's progress dialog. Loaded state draws the ranking grid. Error state shows
 * LoadingScreen, whose action sends OnClickBack.
 */
package app.compose.pages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.compose.template.RankingTemplate
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.PrizePlayStatus
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel
import app.webview.RankingViewModel as RankingPageViewModel
import app.webview.RankingState

@Composable
fun RankingPage(
    // args
    category: Category.Ranking,
    prizePlayStatusList: List<PrizePlayStatus>,

    // events
    onEvent: (HomeRouterViewModel.RewardEvent) -> Unit = { },

    // VM
    viewModel: RankingPageViewModel = hiltViewModel(),
) {
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    // Wrapping onEvent lets the effects below call the newest callback without restarting when the
    // caller passes a new lambda.
    val currentOnEvent = rememberUpdatedState(onEvent)

    // onInit initialize
    LaunchedEffect(category) {
        // Keyed on category, so this runs on first composition and again whenever the category
        // changes.
        viewModel.onEvent(RankingPageViewModel.RankingEvent.OnInit(category))
    }

    // Receive PrizePlayStatus
    LaunchedEffect(prizePlayStatusList) {
        // Keyed on the list, so a recomposition with an equal list sends no repeated update.
        viewModel.onEvent(RankingPageViewModel.RankingEvent.OnUpdatePrizePlayStatus(prizePlayStatusList))
    }

    // Dialog
    LaunchedEffect(state.value) {
        // Every state other than Loading, Error included, dismisses the dialog, so the dialog
        // follows the loading state.
        if (state.value is RankingState.Loading) {
            currentOnEvent.value(HomeRouterViewModel.RewardEvent.ShowProgressDialog)
        } else {
            currentOnEvent.value(HomeRouterViewModel.RewardEvent.DismissProgressDialog)
        }
    }

    // state render
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Binding state.value to a local takes one snapshot, so each branch's smart cast refers to
        // the same value.
        when (val currentState = state.value) {
            // Loadingの場合は、すでにダイアログを表示しているため、テンプレートを出さない(LoadedでもなくErrorでもない場合)
            is RankingState.Loading -> {}

            // Ranking grid
            is RankingState.Loaded -> RankingTemplate(uiState = currentState, category = category, onRouterEvent = currentOnEvent.value, onPageEvent = viewModel::onEvent)

            // Error
            is RankingState.Error -> LoadingScreen { currentOnEvent.value(HomeRouterViewModel.RewardEvent.OnClickBack) }
        }
    }

}
