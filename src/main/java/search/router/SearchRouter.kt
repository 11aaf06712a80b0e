/*
 * Drives a search flow's navigation from view model state. SearchRouter collects page and dialog
 * state from SearchRouterViewModel and hands them to SearchNavHost, which turns each change into a
 * NavController navigation over typed routes: three pages (filter, character select, result) and
 * two dialogs. Every page resolves the same view model through the shared ViewModelStoreOwner,
 * renders its searchState, and sends user actions back as UIEvent through onEvent. The view model
 * then updates the state and the loop closes. A Failure search state shows LoadingScreen on every
 * page.
 */
package search.router

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.calvotor.segacatcher.R
import com.calvotor.segacatcher.viewmodel.SearchResult
import com.calvotor.segacatcher.viewmodel.SearchRouterViewModel
import com.calvotor.segacatcher.viewmodel.SearchRouterViewModel.SearchEvent as UIEvent
import kotlinx.coroutines.flow.collectLatest
import logging.Logger
import app.ui.organisms.MessageDialog as showMessageDialog
import app.compose.pages.LoadingScreen
import app.compose.pages.SearchResultPage
import app.compose.pages.SelectCharacterPage as SelectCharacterContent
import app.compose.pages.SearchFilterPage as filterScreenBody
import app.button.ButtonInfo as DialogButton
import app.button.DisplayText as TextResource

/**
 * Registers the character-select page with horizontal slide transitions and wires its clicks to
 * onEvent.
 */
private fun NavGraphBuilder.selectCharacterPage(
    viewModelStoreOwner: ViewModelStoreOwner,
    onEvent: (UIEvent) -> Unit,
) {
    // The offset lambda receives the full width, so the page starts one width to the right and
    // slides in. The exit lambda slides it out to the right. Reusing both for the pop transitions
    // makes push and pop look the same.
    val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
        slideInHorizontally(initialOffsetX = { it })
    }
    val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
        slideOutHorizontally(targetOffsetX = { it })
    }
    composable<SearchRouterViewModel.PageState.SelectCharacter>(
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        popEnterTransition = enterTransition,
        popExitTransition = exitTransition,
    ) {
        // The view model is taken from the router's owner, not the back stack entry, so this page
        // shares the instance that SearchRouter reads and sends events to.
        val viewModel: SearchRouterViewModel = hiltViewModel(viewModelStoreOwner)
        val searchResult by viewModel.searchState.collectAsStateWithLifecycle()
        when (val state = searchResult) {
            is SearchResult.Success -> {
                SelectCharacterContent(
                    characterList = state.characterList,
                    selectedCharacter = state.selectedCharacter,
                    onClickItem = { characterSubCategory ->
                        onEvent(UIEvent.OnCharacterSelected(characterSubCategory))
                    },
                    onBack = {
                        onEvent(UIEvent.OnClickBackFromCharacterSelectButton)
                    }
                )
            }
            is SearchResult.Failure -> {
                LoadingScreen()
            }
        }
    }
}

@Composable
private fun SearchNavHost(
    viewModelStoreOwner: ViewModelStoreOwner,
    page: SearchRouterViewModel.PageState,
    dialogState: SearchRouterViewModel.DialogState,
    onEvent: (UIEvent) -> Unit,
) {
    // The controller is remembered, so the back stack survives recomposition.
    val navController = rememberNavController()
    // The user can't close dialogs with back or an outside tap. A dialog closes only when
    // dialogState changes and the effect below pops it.
    val dialogProperties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
    )

    // Each page change replaces the stack above the start destination.
    LaunchedEffect(page) {
        // This runs on the first composition and on every later page change. popUpTo the start
        // destination clears everything above Filter, and launchSingleTop avoids a second copy of
        // the target. Example: from Filter → SelectCharacter, a change to Result gives Filter →
        // Result. A change back to Filter leaves just Filter.
        navController.navigate(page) {
            launchSingleTop = true
            popUpTo(navController.graph.findStartDestination().id)
        }
    }

    // Close any dialog currently shown, then show the new one unless there is none.
    LaunchedEffect(dialogState) {
        // The route string of the top entry. While a dialog is shown, this is the dialog's route,
        // not the page's.
        val currentDialogRoute = navController.currentBackStackEntry?.destination?.route
        // With no current entry, the effect returns without popping or showing anything. This
        // dialogState is dropped until the state changes again.
        if (currentDialogRoute == null) {
            Logger.debug("SearchRouter", "currentDialogRoute is null")
            return@LaunchedEffect
        }
        if (SearchRouterViewModel.DialogState.isDialogRoute(currentDialogRoute)) {
            // Only a dialog entry is popped, so the page beneath it stays. Popping before
            // navigating keeps at most one dialog on top. For example, a change from Progress to
            // NotTargetCampaignBooth replaces the dialog rather than stacking it.
            navController.popBackStack()
        }
        // None only closes the current dialog and shows nothing new.
        if (dialogState != SearchRouterViewModel.DialogState.None) {
            navController.navigate(dialogState) {
                launchSingleTop = true
            }
        }
    }

    // Filter is the start destination, so the page effect's popUpTo always keeps it at the bottom.
    NavHost(
        navController = navController,
        startDestination = SearchRouterViewModel.PageState.Filter,
        modifier = Modifier,
    ) {
        searchFilterPage(viewModelStoreOwner, onEvent)
        selectCharacterPage(viewModelStoreOwner, onEvent)
        searchResultPage(viewModelStoreOwner, onEvent)
        progressDialog(dialogProperties)
        messageDialog(dialogProperties, onEvent)
    }

    // This is composed after NavHost, so while enabled it takes the back press ahead of the nav
    // controller and routes it to the view model. While disabled, the press falls through to the
    // nav controller's back handling.
    BackHandler(enabled = page.isBackButtonEnabled()) {
        onEvent(UIEvent.OnBackButtonPressed)
    }
}


private fun NavGraphBuilder.searchFilterPage(
    viewModelStoreOwner: ViewModelStoreOwner,
    onEvent: (UIEvent) -> Unit,
) {
    // No transitions are given, so this page uses the NavHost defaults.
    composable<SearchRouterViewModel.PageState.Filter> {
        val viewModel: SearchRouterViewModel = hiltViewModel(viewModelStoreOwner)
        val searchResult by viewModel.searchState.collectAsStateWithLifecycle()

        when (val state = searchResult) {
            is SearchResult.Success -> {
                // The keyboard search action and the search button send the same OnSearchByButton
                // event.
                filterScreenBody(
                    searchUIState = state,
                    onQueryChange = { onEvent(UIEvent.OnSearchQueryChanged(it)) },
                    onSearchBoxFocusChange = { onEvent(UIEvent.OnSearchBoxFocusChanged(it)) },
                    onSearchByKeyBoard = { onEvent(UIEvent.OnSearchByButton) },
                    onClickCharacterSelectButton = { onEvent(UIEvent.OnClickCharacterSelectButton) },
                    onClickSubCategory = { onEvent(UIEvent.OnSubCategorySelected(it)) },
                    onRemoveQuery = { onEvent(UIEvent.OnClearQuery) },
                    onSearchByButton = { onEvent(UIEvent.OnSearchByButton) },
                    onClearConditions = { onEvent(UIEvent.OnClickClearConditionsButton) },
                    onClickOverlay = { onEvent(UIEvent.OnClickFilterScreenOverlay) },
                    onClickBackButton = { onEvent(UIEvent.OnBackButtonPressed) },
                )
            }
            is SearchResult.Failure -> {
                LoadingScreen()
            }
        }
    }
}

/**
 * Registers the result page with the same right-side slide transitions as character select.
 */
private fun NavGraphBuilder.searchResultPage(
    viewModelStoreOwner: ViewModelStoreOwner,
    onEvent: (UIEvent) -> Unit,
) {
    val searchResultEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
        slideInHorizontally(initialOffsetX = { it })
    }
    val searchResultExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
        slideOutHorizontally(targetOffsetX = { it })
    }
    composable<SearchRouterViewModel.PageState.Result>(
        enterTransition = searchResultEnterTransition,
        exitTransition = searchResultExitTransition,
        popEnterTransition = searchResultEnterTransition,
        popExitTransition = searchResultExitTransition,
    ) {
        val viewModel: SearchRouterViewModel = hiltViewModel(viewModelStoreOwner)
        val searchResult by viewModel.searchState.collectAsStateWithLifecycle()
        // The refresh indicator comes from isSearching, a flow separate from searchState. A
        // refresh can show over existing results without the page turning into a loading screen.
        val isSearching by viewModel.isSearching.collectAsStateWithLifecycle()

        when (val state = searchResult) {
            is SearchResult.Success -> {
                // The selected names are joined with single spaces. If none are selected, the
                // joined string is empty and the default keywords string is shown instead.
                SearchResultPage(
                    query = state.searchQuery,
                    prizeList = state.filteredPrizeList,
                    count = state.searchResultTotalCount,
                    filterCount = state.selectedFilterCount,
                    jointedSearchParams = state.joinSelectedNames(" ").ifEmpty { stringResource(R.string.search_keywords_default) },
                    refreshing = isSearching,
                    onClickSearchBox = { onEvent(UIEvent.OnClickResultScreenSearchBox) },
                    onBack = { onEvent(UIEvent.OnBackFromResult) },
                    onClickFilter = { onEvent(UIEvent.OnBackFromResult) },
                    onClickPrizeListItem = { onEvent(UIEvent.OnClickPrize(it)) },
                    onShowLastPrize = { onEvent(UIEvent.OnShowLastPrize) },
                    onPullToRefresh = { onEvent(UIEvent.OnPullToRefresh) }
                )
            }
            is SearchResult.Failure -> {
                LoadingScreen()
            }
        }
    }
}

/**
 * Registers Progress as a non-dismissable dialog destination with empty content. The dialog effect
 * pushes and pops it like any other dialog state.
 */
private fun NavGraphBuilder.progressDialog(dialogProperties: DialogProperties) {
    dialog<SearchRouterViewModel.DialogState.Progress>(
        dialogProperties = dialogProperties
    ) { }
}

private fun NavGraphBuilder.messageDialog(
    dialogProperties: DialogProperties,
    onEvent: (UIEvent) -> Unit,
) {
    // The message travels in the typed route. toRoute rebuilds the NotTargetCampaignBooth instance
    // from the entry's arguments to read it.
    dialog<SearchRouterViewModel.DialogState.NotTargetCampaignBooth>(
        dialogProperties = dialogProperties
    ) { backStackEntry ->
        val message = backStackEntry.toRoute<SearchRouterViewModel.DialogState.NotTargetCampaignBooth>().message

        // The button only sends OnCloseDialog. The entry is removed by the dialogState effect in
        // SearchNavHost once the view model changes the state.
        showMessageDialog(
            messageText = TextResource(textRes = R.string.not_target_campaign_booth_dialog_title),
            secondaryText = TextResource(text = message),
            firstButtonInfo = DialogButton(
                displayText = TextResource(textRes = R.string.message_dialog_button),
                onClick = { onEvent(UIEvent.OnCloseDialog) },
            ),
        )
    }
}

/**
 * Entry point: collects page and dialog state with lifecycle awareness and renders the nav host.
 */
@Composable
fun SearchRouter(
    searchRouterViewModel: SearchRouterViewModel = hiltViewModel(),
) {
    val page by searchRouterViewModel.pageState.collectAsStateWithLifecycle()
    val dialogState by searchRouterViewModel.dialogState.collectAsStateWithLifecycle()

    val density = LocalDensity.current
    // Without a ViewModelStoreOwner, the pages could not share the view model, so this logs and
    // renders nothing.
    val owner = LocalViewModelStoreOwner.current ?: run {
        Logger.debug("SearchRouter", "ViewModelStoreOwner is null")
        return
    }

    LaunchedEffect(Unit) {
        searchRouterViewModel.resetEvents.collectLatest {
        }
    }

    // Events from every page and dialog go straight to the view model's onEvent.
    SearchNavHost(
        viewModelStoreOwner = owner,
        page = page,
        dialogState = dialogState,
        onEvent = searchRouterViewModel::onEvent,
    )
}
