/*
 * Shows a prize list page backed by a prize-search view model and reports progress-dialog and
 * navigation events to the router's onEvent callback. Keyed effects turn changes in the view
 * model's collected states into router events, and changes in pageType or prizePlayStatusList into
 * view-model events. An error state replaces the list with a retry screen.
 */
package app.compose.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.template.HomePrizeListTemplate as HomePrizeList
import app.webview.PrizeSearchViewModel as HomePrizeListPageViewModel
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel
import app.webview.PrizePage
import com.calvotor.segacatcher.domain.model.PrizePlayStatus

@Composable
fun HomePrizeListPage(
    pageType: HomePrizeListPageViewModel.PageType,
    prizePlayStatusList: List<PrizePlayStatus>,
    viewModel: HomePrizeListPageViewModel = androidx.hilt.navigation.compose.hiltViewModel(),
    onEvent: (HomeRouterViewModel.PrizeEvent) -> Unit = {}
) {
    val uiState by viewModel.uiState.collectAsState()
    val loadingState by viewModel.loadingState.collectAsState()
    val endReachedState by viewModel.endReachedState.collectAsState()
    // Effects keyed on other values read the newest onEvent through this state, so a new lambda
    // from the caller does not restart them.
    val onEventState by rememberUpdatedState(onEvent)

    // Reruns whenever uiState changes; only LoadingPage shows the dialog, and any other state
    // dismisses it.
    LaunchedEffect(uiState) {
        if (uiState is PrizePage.LoadingPage) {
            onEventState(HomeRouterViewModel.PrizeEvent.ShowProgressDialog)
        } else {
            onEventState(HomeRouterViewModel.PrizeEvent.DismissProgressDialog)
        }
    }

    // OnInit is sent on first composition and again only when pageType changes.
    LaunchedEffect(pageType) {
        viewModel.handleEvent(HomePrizeListPageViewModel.PrizeSearchEvent.OnInit(pageType))
    }

    LaunchedEffect(prizePlayStatusList) {
        viewModel.handleEvent(HomePrizeListPageViewModel.PrizeSearchEvent.OnUpdatePrizePlayStatus(prizePlayStatusList))
    }

    // Each change to true sends one back event; false does nothing.
    LaunchedEffect(endReachedState) {
        if (endReachedState) {
            onEventState(HomeRouterViewModel.PrizeEvent.OnClickBack)
        }
    }

    if (uiState is PrizePage.ErrorPage) {
        // The retry action sends a back event instead of reloading.
        LoadingScreen(onClickRetry = {
            onEventState(HomeRouterViewModel.PrizeEvent.OnClickBack)
        })
    } else {
        HomePrizeList(
            refreshing = loadingState,
            title = uiState.title,
            prizeList = uiState.prizes,
            pageFrom = uiState.pageFrom,
            onRouterEvent = onEventState,
            onPageEvent = viewModel::handleEvent
        )
    }
}
