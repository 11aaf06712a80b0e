/*
 * Shows the home content held by a HomeViewModel2 and tells the router whether to stay or leave.
 * The view model gets an Init event with localized text and then each new prize play status list.
 * Every homeState change sends Leave to the router for ErrorState and Stay otherwise. The body
 * draws nothing on error, the template when loaded and a loading screen meanwhile.
 */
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
import app.compose.template.HomeBaseTemplate as HomePageMain
import app.webview.HomeViewModel2 as HomeBasePageViewModel
import app.webview.ContentState as HomeBaseState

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
    val homeState by viewModel.homeState.collectAsStateWithLifecycle()
    // Effects keyed on homeState call the newest onEvent through this holder, so a new lambda from
    // the caller does not restart them.
    val eventHandler = rememberUpdatedState(onEvent)
    // stringResource is composable, so the text is resolved here rather than inside the effect.
    val initializeText = stringResource(R.string.home_initialize)

    // Init is sent again only if a different view model instance is supplied.
    LaunchedEffect(viewModel) { viewModel.onEvent(HomeBasePageViewModel.HomeEvent.Init(initializeText)) }
    // Keys are compared with equals, so a new list with the same contents does not resend the
    // update.
    LaunchedEffect(prizePlayStatusList) {
        viewModel.onEvent(HomeBasePageViewModel.HomeEvent.OnUpdatePrizePlayStatus(prizePlayStatusList))
    }
    // Loading also counts as Stay, so the router hears Stay before any content has loaded.
    LaunchedEffect(homeState) {
        if (homeState is HomeBaseState.ErrorState) {
            eventHandler.value.invoke(HomeRouterViewModel.Event.Leave)
        } else {
            eventHandler.value.invoke(HomeRouterViewModel.Event.Stay)
        }
    }
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // ErrorState draws nothing, because the effect above has already sent Leave for that
        // state.
        when (val state = homeState) {
            is HomeBaseState.ErrorState -> {
            }

            is HomeBaseState.LoadedState -> {
                HomePageMain(
                    state,
                    fromRouter,
                    eventHandler.value,
                    viewModel::onEvent,
                )
            }

            HomeBaseState.LoadingState -> {
                LoadingScreen()
            }
        }
    }
}
