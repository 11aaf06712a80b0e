/*
 * Turns the shared view model's page and dialog state into navigation on one NavHost. A change in
 * page state navigates to that page's route. A change in dialog state first pops any dialog route
 * on top, then shows the new dialog. Each destination asks hiltViewModel for the router's
 * ViewModelStoreOwner rather than its own back stack entry, so every page reads the same category
 * flow as the router. Routes that carry domain objects use NavTypes that store the object as JSON
 * text, both in the Bundle and in the route string.
 */
package search.router

import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.calvotor.segacatcher.StringResIds
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.CategoryInfo
import com.calvotor.segacatcher.domain.model.SubCategory
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel
import app.button.ButtonInfo as DialogButton
import app.button.DisplayText as TextResource
import app.ui.organisms.MessageDialog
import app.compose.pages.HomeBasePage
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel.Event as HomeBasePageEvent
import app.compose.pages.HomeCategoryDetailPage
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel.SubPageEvent as HomeCategoryDetailPageEvent
import app.compose.pages.HomePrizeListPage
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel.PrizeEvent as HomePrizeListPageEvent
import app.compose.pages.RankingPage as HomeRankingPage
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel.RewardEvent as HomeRankingPageEvent
import app.compose.pages.LoadingScreen
import app.compose.pages.NetworkErrorScreen
import app.webview.PrizeSearchViewModel
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.reflect.typeOf
import logging.Logger as AppLogger

/**
 * Renders nothing but a logged error when no ViewModelStoreOwner is present; otherwise the NavHost
 * and the back handling follow the view model's state.
 */
@Composable
fun HomeRouter(
    model: HomeRouterViewModel = hiltViewModel(),
) {
    val pageState by model.pageState.collectAsStateWithLifecycle()
    val dialogState by model.dialogState.collectAsStateWithLifecycle()
    model.categories.collectAsStateWithLifecycle()
    // With both flags off, back and outside taps cannot close a dialog, so a dialog leaves only
    // when the view model moves dialogState on.
    val dialogProperties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    val navController = rememberNavController()

    // This owner is captured outside the NavHost, where it still belongs to the router and not to
    // a back stack entry; passing it down is what lets the destinations share one view model.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    if (viewModelStoreOwner == null) {
        AppLogger.logError("HomeRouter", "ViewModelStoreOwner is null")
        return
    }

    // Keyed on pageState, so this runs once at start and again on each new page state. popUpTo the
    // start destination, which is not inclusive, keeps the stack at Base plus the current page.
    // For example, Base then CategoryDetail then SubCategoryDetail leaves Base and
    // SubCategoryDetail. launchSingleTop stops the first Base emission from stacking a second Base
    // on the start destination.
    LaunchedEffect(pageState) {
        navController.navigate(pageState) {
            launchSingleTop = true
            popUpTo(navController.graph.findStartDestination().id)
        }
    }

    LaunchedEffect(dialogState) {
        // Before the graph has an entry there is nothing to pop or stack on, so the request is
        // dropped for this run.
        val route = navController.currentBackStackEntry?.destination?.route ?: return@LaunchedEffect
        // Init is the untouched state: no pop and no navigation happen.
        if (dialogState == HomeRouterViewModel.DialogState.Init) {
            return@LaunchedEffect
        }
        // A dialog still shown on top is removed before the next state is applied
        if (HomeRouterViewModel.DialogState.isDialogRoute(route)) {
            navController.popBackStack()
        }
        // None only clears the dialog popped above; every other state is itself a dialog route and
        // is pushed single-top.
        if (dialogState != HomeRouterViewModel.DialogState.None) {
            navController.navigate(dialogState) {
                launchSingleTop = true
            }
        }
    }

    // Base is both the start destination and the target of every popUpTo above.
    NavHost(
        navController = navController,
        startDestination = HomeRouterViewModel.PageState.Base,
        modifier = Modifier.fillMaxSize(),
    ) {
        basePage(model::onEvent, viewModelStoreOwner)
        categoryDetailPage(model::onSubPageEvent, viewModelStoreOwner)
        subCategoryDetailPage(model::onPrizeEvent, viewModelStoreOwner)
        newPrizeCategoryDetailPage(model::onPrizeEvent, viewModelStoreOwner)
        recommendCategoryDetailPage(model::onPrizeEvent, viewModelStoreOwner)
        rankingPage(model::onRewardEvent, viewModelStoreOwner)
        // Retry sends the same Back event as the system back key; what that changes is left to the
        // view model.
        networkErrorPage(
            onRetry = { model.onEvent(HomeRouterViewModel.Event.Back) }
        )
        progressDialog(dialogProperties)
        notTargetCampaignBooth(
            dialogProperties,
            onClose = { model.onEvent(HomeRouterViewModel.Event.CloseDialog) }
        )
    }

    // When the page state disables this handler, the back press falls through to the next enabled
    // callback in the dispatcher.
    BackHandler(
        enabled = pageState.isBackButtonEnabled,
        onBack = { model.onEvent(HomeRouterViewModel.Event.Back) },
    )
}

private fun NavGraphBuilder.basePage(
    onEvent: (HomeBasePageEvent) -> Unit,
    viewModelStoreOwner: ViewModelStoreOwner,
) {
    composable<HomeRouterViewModel.PageState.Base> {
        // Resolved through the router's owner, so this is the same instance as the router's model,
        // with its searchState and categories.
        val vm = hiltViewModel<HomeRouterViewModel>(viewModelStoreOwner)
        val state by vm.searchState.collectAsStateWithLifecycle()
        val categories by vm.categories.collectAsStateWithLifecycle()

        HomeBasePage(categories, onEvent, state.isRewardButtonVisible)
    }
}

private fun NavGraphBuilder.categoryDetailPage(
    onEvent: (HomeCategoryDetailPageEvent) -> Unit,
    viewModelStoreOwner: ViewModelStoreOwner,
) {
    composable<HomeRouterViewModel.PageState.CategoryDetail>(
        enterTransition = { slideInHorizontally { it } },
        exitTransition = { slideOutHorizontally { it } },
    ) { backStackEntry ->
        val vm = hiltViewModel<HomeRouterViewModel>(viewModelStoreOwner)
        val categories by vm.categories.collectAsStateWithLifecycle()
        // categoryId comes from the typed route object; it is a plain argument and needs no entry
        // in typeMap.
        val id = backStackEntry.toRoute<HomeRouterViewModel.PageState.CategoryDetail>().categoryId
        HomeCategoryDetailPage(
            id,
            categories,
            onEvent = onEvent,
        )
    }
}

private fun NavGraphBuilder.subCategoryDetailPage(
    onEvent: (HomePrizeListPageEvent) -> Unit,
    viewModelStoreOwner: ViewModelStoreOwner,
) {
    composable<HomeRouterViewModel.PageState.SubCategoryDetail>(
        // The route argument is carried as JSON
        typeMap = mapOf(
            typeOf<SubCategory>() to object : NavType<SubCategory>(isNullableAllowed = false) {
                // Reads the JSON string put under the key and decodes it; an absent key gives null
                // instead of a decode.
                override fun get(bundle: Bundle, key: String): SubCategory? =
                    bundle.getString(key)?.let { Json.decodeFromString<SubCategory>(it) }

                // Used on the string taken from the route; malformed JSON makes
                // Json.decodeFromString throw rather than return null.
                override fun parseValue(value: String): SubCategory =
                    Json.decodeFromString<SubCategory>(value)

                // Mirrors get: the Bundle holds only the JSON text, never the object itself.
                override fun put(bundle: Bundle, key: String, value: SubCategory) {
                    bundle.putString(key, Json.encodeToString(value))
                }

                // The JSON is URI-encoded so that quotes, braces and slashes cannot split or
                // corrupt the route path when the object becomes part of the route.
                override fun serializeAsValue(value: SubCategory): String =
                    Uri.encode(Json.encodeToString(value))
            }
        ),
        enterTransition = { slideInHorizontally { it } },
        exitTransition = { slideOutHorizontally { it } },
    ) { backStackEntry ->
        val vm = hiltViewModel<HomeRouterViewModel>(viewModelStoreOwner)
        val categories by vm.categories.collectAsStateWithLifecycle()
        // Both the SubCategory, decoded through the typeMap entry, and the parent's name are read
        // back from the same route object.
        val args = backStackEntry.toRoute<HomeRouterViewModel.PageState.SubCategoryDetail>()
        HomePrizeListPage(
            PrizeSearchViewModel.PageType.SubCategoryPage(
                subCategory = args.subCategory,
                parentCategoryName = args.parentCategoryName
            ),
            categories,
            onEvent = onEvent,
        )
    }
}

private fun NavGraphBuilder.newPrizeCategoryDetailPage(
    onEvent: (HomePrizeListPageEvent) -> Unit,
    viewModelStoreOwner: ViewModelStoreOwner,
) {
    // Same JSON NavType scheme as the sub-category page, here for a CategoryInfo argument. The
    // typeMap key must match the argument's declared type for toRoute to find this NavType.
    composable<HomeRouterViewModel.PageState.NewPrizeCategoryDetail>(
        typeMap = mapOf(
            typeOf<CategoryInfo>() to object : NavType<CategoryInfo>(isNullableAllowed = false) {
                override fun get(bundle: Bundle, key: String): CategoryInfo? =
                    bundle.getString(key)?.let { Json.decodeFromString<CategoryInfo>(it) }

                override fun parseValue(value: String): CategoryInfo =
                    Json.decodeFromString<CategoryInfo>(value)

                override fun put(bundle: Bundle, key: String, value: CategoryInfo) {
                    bundle.putString(key, Json.encodeToString(value))
                }

                override fun serializeAsValue(value: CategoryInfo): String =
                    Uri.encode(Json.encodeToString(value))
            }
        ),
        enterTransition = { slideInHorizontally { it } },
        exitTransition = { slideOutHorizontally { it } },
    ) { backStackEntry ->
        val vm = hiltViewModel<HomeRouterViewModel>(viewModelStoreOwner)
        val categories by vm.categories.collectAsStateWithLifecycle()
        val args = backStackEntry.toRoute<HomeRouterViewModel.PageState.NewPrizeCategoryDetail>()
        HomePrizeListPage(
            PrizeSearchViewModel.PageType.NewPrizePage(
                categoryInfo = args.categoryInfo
            ),
            categories,
            onEvent = onEvent,
        )
    }
}

private fun NavGraphBuilder.recommendCategoryDetailPage(
    onEvent: (HomePrizeListPageEvent) -> Unit,
    viewModelStoreOwner: ViewModelStoreOwner,
) {
    // Same JSON scheme for Category.Recommend. The map is keyed by that exact subtype, so the
    // route's property has to be declared as Category.Recommend and not as Category.
    composable<HomeRouterViewModel.PageState.RecommendCategoryDetail>(
        typeMap = mapOf(
            typeOf<Category.Recommend>() to object : NavType<Category.Recommend>(isNullableAllowed = false) {
                override fun get(bundle: Bundle, key: String): Category.Recommend? =
                    bundle.getString(key)?.let { Json.decodeFromString<Category.Recommend>(it) }

                override fun parseValue(value: String): Category.Recommend =
                    Json.decodeFromString<Category.Recommend>(value)

                override fun put(bundle: Bundle, key: String, value: Category.Recommend) {
                    bundle.putString(key, Json.encodeToString(value))
                }

                override fun serializeAsValue(value: Category.Recommend): String =
                    Uri.encode(Json.encodeToString(value))
            }
        ),
        enterTransition = { slideInHorizontally { it } },
        exitTransition = { slideOutHorizontally { it } },
    ) { backStackEntry ->
        val vm = hiltViewModel<HomeRouterViewModel>(viewModelStoreOwner)
        val categories by vm.categories.collectAsStateWithLifecycle()
        val args = backStackEntry.toRoute<HomeRouterViewModel.PageState.RecommendCategoryDetail>()
        HomePrizeListPage(
            PrizeSearchViewModel.PageType.RecommendPage(category = args.category),
            categories,
            onEvent = onEvent,
        )
    }
}

private fun NavGraphBuilder.rankingPage(
    onEvent: (HomeRankingPageEvent) -> Unit,
    viewModelStoreOwner: ViewModelStoreOwner,
) {
    // Same JSON scheme again, keyed by Category.Ranking. Its decoded category goes straight into
    // the ranking page, together with the shared category list.
    composable<HomeRouterViewModel.PageState.RankingPage>(
        typeMap = mapOf(
            typeOf<Category.Ranking>() to object : NavType<Category.Ranking>(isNullableAllowed = false) {
                override fun get(bundle: Bundle, key: String): Category.Ranking? =
                    bundle.getString(key)?.let { Json.decodeFromString<Category.Ranking>(it) }

                override fun parseValue(value: String): Category.Ranking =
                    Json.decodeFromString<Category.Ranking>(value)

                override fun put(bundle: Bundle, key: String, value: Category.Ranking) {
                    bundle.putString(key, Json.encodeToString(value))
                }

                override fun serializeAsValue(value: Category.Ranking): String =
                    Uri.encode(Json.encodeToString(value))
            }
        ),
        enterTransition = { slideInHorizontally { it } },
        exitTransition = { slideOutHorizontally { it } },
    ) { backStackEntry ->
        val vm = hiltViewModel<HomeRouterViewModel>(viewModelStoreOwner)
        val categories by vm.categories.collectAsStateWithLifecycle()
        HomeRankingPage(
            backStackEntry.toRoute<HomeRouterViewModel.PageState.RankingPage>().category,
            categories,
            onEvent,
        )
    }
}

private fun NavGraphBuilder.networkErrorPage(onRetry: () -> Unit) {
    // Has no arguments, so it needs no typeMap. Its only way out is the retry callback or the back
    // handler.
    composable<HomeRouterViewModel.PageState.NetworkErrorPage>(
        enterTransition = { slideInHorizontally { it } },
        exitTransition = { slideOutHorizontally { it } },
    ) {
        NetworkErrorScreen(onRetry = onRetry)
    }
}

private fun NavGraphBuilder.progressDialog(dialogProperties: DialogProperties) {
    // A dialog destination sits on the back stack above the current page. This is why the dialog
    // effect pops it before applying a new dialog state.
    dialog<HomeRouterViewModel.DialogState.Progress>(
        dialogProperties = dialogProperties,
    ) {
        LoadingScreen()
    }
}

private fun NavGraphBuilder.notTargetCampaignBooth(
    dialogProperties: DialogProperties,
    onClose: () -> Unit,
) {
    // Its message is a plain String route argument, shown under the fixed title. The close button
    // only reports CloseDialog; removing the dialog is left to the dialog-state effect.
    dialog<HomeRouterViewModel.DialogState.NotTargetCampaignBooth>(
        dialogProperties = dialogProperties,
    ) { backStackEntry ->
        val msg = backStackEntry.toRoute<HomeRouterViewModel.DialogState.NotTargetCampaignBooth>().message
        MessageDialog(
            messageText = TextResource(StringResIds.notTargetCampaignBoothTitle),
            secondaryText = TextResource(text = msg),
            firstButtonInfo = DialogButton(
                displayText = TextResource(StringResIds.closeButton),
                onClick = onClose
            )
        )
    }
}
