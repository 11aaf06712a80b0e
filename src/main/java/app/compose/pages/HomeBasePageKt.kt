package app.compose.pages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calvotor.segacatcher.R
import com.calvotor.segacatcher.domain.model.PrizePlayStatus
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel
import screens.HomePageMain
import viewmodel.HomeBasePageViewModel
import viewmodel.HomeBaseState

/**
 * Homeの表示ベースのComposable
 */
@Composable
fun HomeBasePage(
    prizePlayStatusList: List<PrizePlayStatus>,
    onEvent: (HomeRouterViewModel.Event) -> Unit = {},
    fromRouter: Boolean = false,
    viewModel: HomeBasePageViewModel = hiltViewModel()
) {
    val homeState by viewModel.uiState.collectAsStateWithLifecycle()
    val eventHandler = rememberUpdatedState(onEvent)
    val initializeText = stringResource(R.string.home_initialize)

    LaunchedEffect(viewModel) { viewModel.onEvent(HomeBasePageViewModel.UIEvent.Initialize(initializeText)) }
    LaunchedEffect(prizePlayStatusList) {
        viewModel.onEvent(HomeBasePageViewModel.UIEvent.UpdatePrizePlayStatusList(prizePlayStatusList))
    }
    LaunchedEffect(homeState) {
        if (homeState is HomeBaseState.Leave) {
            eventHandler.value.invoke(HomeRouterViewModel.Event.Leave)
        } else {
            eventHandler.value.invoke(HomeRouterViewModel.Event.Stay)
        }
    }
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        when (val state = homeState) {
            is HomeBaseState.Leave -> {
            }

            is HomeBaseState.Success -> {
                HomePageMain(
                    state,
                    fromRouter,
                    eventHandler.value,
                    viewModel::onEvent,
                )
            }

            HomeBaseState.Loading -> {
                LoadingScreen()
            }
        }
    }
}
