/*
 * Renders the detail page for one loaded category: a header with a back button, then a vertically
 * scrolling body whose content depends on the category's kind, all inside a pull-to-refresh
 * container. User actions never change state here; small private helpers turn each one into a
 * router event (back, view all for a subcategory, prize tap) or a page event (pull to refresh) and
 * pass it to the caller's callbacks. The refresh spinner follows uiState.isPullToRefreshing, so
 * whatever owns that flag must clear it once the refresh finishes, or the indicator keeps
 * spinning.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.atoms.PageHeader
import app.analytics.PageFrom as PrizeSource
import app.button.AppColors
import app.button.BrandColors
import app.ui.organisms.SubCategoryTitleAndGridPrizeList
import app.webview.UiState2 as CategoryDetailUiState
import app.webview.PrizeViewModel
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.domain.model.SubCategory
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeCategoryDetailTemplate(
    uiState: CategoryDetailUiState.Loaded,
    onRouterEvent: (HomeRouterViewModel.SubPageEvent) -> Unit,
    onPageEvent: (PrizeViewModel.PrizeEvent) -> Unit,
) {
    // Both the pull state and the indicator read this flag; a pull only sends the event, and the
    // spinner shows for as long as the caller keeps the flag true.
    val refreshing = uiState.isPullToRefreshing
    val pullToRefreshState = rememberPullRefreshState(
        refreshing = refreshing,
        onRefresh = {
            sendPageRetry(onPageEvent)
        },
    )
    // The Box lets the indicator sit on top of the content. pullRefresh works through nested
    // scrolling, so it picks up the pull gesture from the scrollable Column below rather than from
    // static content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
            .pullRefresh(pullToRefreshState)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.background)
        ) {
            // The header title comes from categoryInfo.title for every kind, so kinds that show no
            // body still get a titled page with a working back button.
            val category = uiState.category
            PageHeader(
                title = category.categoryInfo.title,
                backIcon = Drawables.headerIcon,
                onBackPressed = {
                    routeBackClick(onRouterEvent)
                },
            )
            // Padding comes before verticalScroll, so the 16dp bottom gap sits outside the
            // scrolling area instead of after the end of the scrolled content.
            Column(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .verticalScroll(rememberScrollState()),
            ){
                // Only the PickUp, Character and Genre branches draw a grid from subCategoryList;
                // each one wires the grid's clicks to helpers typed for its own kind, so a helper
                // can't receive the wrong category.
                when(category) {
                    is Category.Practice -> {
                        // Practiceでは何も表示しない
                    }
                    is Category.Ranking -> {
                        // Rankingでは何も表示しない
                    }
                    is Category.Recommend -> {
                        // Recommendでは何も表示しない
                    }
                    is Category.NewPrize -> {
                        // NewPrizeでは何も表示しない
                    }
                    is Category.PickUp -> {
                        // category is already smart-cast inside this branch, which is what lets
                        // the lambdas below pass it to the PickUp-typed helpers.
                        val currentCategory = category as Category.PickUp
                        // showDivider and the 16dp top padding are set the same way in all three
                        // grid branches; change them together to keep the kinds looking alike.
                        SubCategoryTitleAndGridPrizeList(
                            prizeGroupList = currentCategory.subCategoryList,
                            onClickViewAll = { subCategory ->
                                routePickUpSubCategoryClick(onRouterEvent, category, subCategory)
                            },
                            onClickPrizeListItem = { prize ->
                                routePickUpPrizeClick(onRouterEvent, category, prize)
                            },
                            showDivider = true,
                            modifier = Modifier.padding(top = 16.dp),
                        )
                    }
                    is Category.Character -> {
                        val currentCategory = category as Category.Character
                        SubCategoryTitleAndGridPrizeList(
                            prizeGroupList = currentCategory.subCategoryList,
                            onClickViewAll = { subCategory ->
                                routeCharacterSubCategoryClick(onRouterEvent, category, subCategory)
                            },
                            onClickPrizeListItem = { prize ->
                                routeCharacterPrizeClick(onRouterEvent, category, prize)
                            },
                            showDivider = true,
                            modifier = Modifier.padding(top = 16.dp),
                        )
                    }
                    is Category.Genre -> {
                        val currentCategory = category as Category.Genre
                        SubCategoryTitleAndGridPrizeList(
                            prizeGroupList = currentCategory.subCategoryList,
                            onClickViewAll = { subCategory ->
                                routeGenreSubCategoryClick(onRouterEvent, category, subCategory)
                            },
                            onClickPrizeListItem = { prize ->
                                routeGenrePrizeClick(onRouterEvent, category, prize)
                            },
                            showDivider = true,
                            modifier = Modifier.padding(top = 16.dp),
                        )
                    }
                }
            }
        }
        // Declared after the Column so it draws over the content at the top center; it reads the
        // same flag as the pull state.
        PullRefreshIndicator(
            refreshing = uiState.isPullToRefreshing,
            state = pullToRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = BrandColors.primary,
        )
    }
}

/**
 * A pull is reported as OnPullToRefresh with no arguments, so the event itself says nothing about
 * which category is shown.
 */
private fun sendPageRetry(onPageEvent: (PrizeViewModel.PrizeEvent) -> Unit) {
    onPageEvent(PrizeViewModel.PrizeEvent.OnPullToRefresh)
}

private fun routeBackClick(onRouterEvent: (HomeRouterViewModel.SubPageEvent) -> Unit) {
    onRouterEvent(HomeRouterViewModel.SubPageEvent.OnClickBack)
}

/**
 * View all opens subcategory detail with the subcategory and the category's display title, not its
 * masterName; the Genre and PickUp versions build the same event.
 */
private fun routeCharacterSubCategoryClick(
    onRouterEvent: (HomeRouterViewModel.SubPageEvent) -> Unit,
    category: Category.Character,
    subCategory: SubCategory,
) {
    onRouterEvent(HomeRouterViewModel.SubPageEvent.OnClickShowSubCategoryDetail(subCategory, category.categoryInfo.title))
}

/**
 * Prize taps send the category's masterName, wrapped in PrizeSource.Category, as the source of the
 * tap, unlike view all, which passes the title.
 */
private fun routeCharacterPrizeClick(
    onRouterEvent: (HomeRouterViewModel.SubPageEvent) -> Unit,
    category: Category.Character,
    prize: Prize,
) {
    onRouterEvent(
        HomeRouterViewModel.SubPageEvent.OnClickPrizeListItem(prize, PrizeSource.Category(category.categoryInfo.masterName))
    )
}

private fun routeGenreSubCategoryClick(
    onRouterEvent: (HomeRouterViewModel.SubPageEvent) -> Unit,
    category: Category.Genre,
    subCategory: SubCategory,
) {
    onRouterEvent(HomeRouterViewModel.SubPageEvent.OnClickShowSubCategoryDetail(subCategory, category.categoryInfo.title))
}

private fun routeGenrePrizeClick(
    onRouterEvent: (HomeRouterViewModel.SubPageEvent) -> Unit,
    category: Category.Genre,
    prize: Prize,
) {
    onRouterEvent(
        HomeRouterViewModel.SubPageEvent.OnClickPrizeListItem(prize, PrizeSource.Category(category.categoryInfo.masterName))
    )
}

private fun routePickUpSubCategoryClick(
    onRouterEvent: (HomeRouterViewModel.SubPageEvent) -> Unit,
    category: Category.PickUp,
    subCategory: SubCategory,
) {
    onRouterEvent(HomeRouterViewModel.SubPageEvent.OnClickShowSubCategoryDetail(subCategory, category.categoryInfo.title))
}

/**
 * Builds the same event as the Character and Genre prize helpers; only the parameter type differs.
 */
private fun routePickUpPrizeClick(
    onRouterEvent: (HomeRouterViewModel.SubPageEvent) -> Unit,
    category: Category.PickUp,
    prize: Prize,
) {
    onRouterEvent(
        HomeRouterViewModel.SubPageEvent.OnClickPrizeListItem(prize, PrizeSource.Category(category.categoryInfo.masterName))
    )
}
