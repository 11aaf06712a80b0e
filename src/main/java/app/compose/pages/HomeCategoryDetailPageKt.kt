/*
 * Renders a category's prize detail screen from a view model's state. Arguments are pushed into
 * the view model as events; the collected state picks both the progress dialog signal and the
 * drawn content, while child actions return through the view model or the parent callback.
 */
package app.compose.pages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.webview.PrizeViewModel as HomeCategoryDetailPageViewModel
import com.calvotor.segacatcher.domain.model.PrizePlayStatus
import app.webview.UiState2
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel
import unnamed.HomeCategoryDetailTemplate

@Composable
fun HomeCategoryDetailPage(
    categoryId: Int?,
    prizePlayStatusList: List<PrizePlayStatus>,
    viewModel: HomeCategoryDetailPageViewModel = androidx.hilt.navigation.compose.hiltViewModel(),
    onEvent: (HomeRouterViewModel.SubPageEvent) -> Unit = {}
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Keeps the latest callback so the effects below call the current one without restarting when
    // the caller passes a new lambda.
    val currentOnEvent by rememberUpdatedState(onEvent)

    // Reruns only when categoryId changes; a null id sends nothing, so the view model keeps its
    // previous category.
    LaunchedEffect(categoryId) {
        categoryId?.run {
            viewModel.onEvent(HomeCategoryDetailPageViewModel.PrizeEvent.OnCategoryChanged(this))
        }
    }
    LaunchedEffect(prizePlayStatusList) {
        viewModel.onEvent(HomeCategoryDetailPageViewModel.PrizeEvent.OnUpdatePrizePlayStatus(prizePlayStatusList))
    }

    // Show the progress dialog while loading, dismiss it otherwise
    LaunchedEffect(uiState) {
        if (uiState is UiState2.Loading) {
            currentOnEvent(HomeRouterViewModel.SubPageEvent.ShowProgressDialog)
        } else {
            currentOnEvent(HomeRouterViewModel.SubPageEvent.DismissProgressDialog)
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        when (val state = uiState) {
            is UiState2.Loading -> {}
            is UiState2.Loaded -> {
                // The template gets both channels: router events go up to the parent, prize events
                // go to the view model.
                HomeCategoryDetailTemplate(state, currentOnEvent, viewModel::onEvent)
            }

            is UiState2.Error -> {
                LoadingScreen {
                    currentOnEvent(HomeRouterViewModel.SubPageEvent.OnClickBack)
                }
            }
        }
    }
}
