package app.compose.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calvotor.segacatcher.compose.template.HomePrizeList
import com.calvotor.segacatcher.viewmodel.HomePrizeListPageViewModel
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel
import app.webview.PrizePage
import com.calvotor.segacatcher.webview.PrizePlayStatus

@Composable
fun HomePrizeListPage(
    pageType: HomePrizeListPageViewModel.PageType,
    prizePlayStatusList: List<PrizePlayStatus>,
    viewModel: HomePrizeListPageViewModel = viewModel(),
    onEvent: (HomeRouterViewModel.PrizeEvent) -> Unit = {}
) {
    val uiState by viewModel.getUiState().collectAsState()
    val loadingState by viewModel.getLoadingState().collectAsState()
    val endReachedState by viewModel.getEndReachedState().collectAsState()
    val onEventState by rememberUpdatedState(onEvent)

    LaunchedEffect(uiState) {
        if (uiState is PrizePage.LoadingPage) {
            onEventState(HomeRouterViewModel.PrizeEvent.ShowProgressDialog)
        } else {
            onEventState(HomeRouterViewModel.PrizeEvent.DismissProgressDialog)
        }
    }

    LaunchedEffect(pageType) {
        viewModel.onEvent(HomePrizeListPageViewModel.UIEvent.OnInit(pageType))
    }

    LaunchedEffect(prizePlayStatusList) {
        viewModel.onEvent(HomePrizeListPageViewModel.UIEvent.OnUpdatePrizePlayStatus(prizePlayStatusList))
    }

    LaunchedEffect(endReachedState) {
        if (endReachedState) {
            onEventState(HomeRouterViewModel.PrizeEvent.OnClickBack)
        }
    }

    if (uiState is PrizePage.ErrorPage) {
        LoadingScreen(onClickRetry = {
            onEventState(HomeRouterViewModel.PrizeEvent.OnClickBack)
        })
    } else {
        HomePrizeList(
            enabled = loadingState,
            title = uiState.title,
            prizes = uiState.prizes,
            pageFrom = uiState.pageFrom,
            onEvent = onEventState,
            onDispatch = viewModel::onEvent
        )
    }
}
