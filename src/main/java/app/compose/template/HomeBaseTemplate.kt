/*
 * Builds the home screen as a pull-to-refresh box that holds a lazy list, with an optional
 * floating button drawn over the bottom-end corner. The list holds an optional banner carousel,
 * then one section per category, then a trailing spacer item. Each category subtype is matched by
 * a `when` and sent to a section composable. Recommend and new-prize sections share one prize-grid
 * layout, ranking has its own grid with ranking shown, and pick-up, genre and character share a
 * sub-category layout. Navigation actions go out as `HomeRouterViewModel` events, while refresh,
 * scroll-range and recommend-click reports go to the `HomeViewModel2` callback. `categoryItems`
 * emits the same sections into any `LazyListScope` and adds a clickable practice banner.
 */
package app.compose.template

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.organisms.Banner
import app.ui.organisms.SubCategoryTitleAndGridPrizeList
import app.compose.molecules.CategoryHeaderBar
import app.compose.molecules.FloatingButton
import app.compose.molecules.FloatingButtonSize
import app.compose.molecules.GridPrizeList
import app.button.AppColors
import app.button.BrandColors
import app.button.DisplayText as TextResource
import app.webview.ContentState
import app.webview.HomeViewModel2
import compose.atoms.HorizontalDivider
import compose.atoms.NormalButton
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.R
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel.HomeEvent
import app.analytics.PageFrom
import com.calvotor.segacatcher.domain.model.SubCategory

/**
 * Screen entry point. It owns the list and pull-refresh state, and it routes every child action
 * through the two callbacks without handling any of them itself. `isShowFloatingButton` controls
 * both the overlaid button and the height of the last list item, so the two stay in step.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeBaseTemplate(
    uiState: ContentState.LoadedState,
    isShowFloatingButton: Boolean,
    onRouterEvent: (HomeRouterViewModel.HomeEvent) -> Unit,
    onPageEvent: (HomeViewModel2.HomeEvent) -> Unit,
) {
    // One list state is handed to the `LazyColumn` and also read by the effect below, so the
    // reported range comes from the same layout the user sees.
    val lazyListState = rememberLazyListState()
    // The spinner is driven only by `uiState.isPullToRefreshing`. `onRefresh` just sends the
    // event, so the indicator stays visible until the loaded state clears that flag.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = uiState.isPullToRefreshing,
        onRefresh = { onPageEvent(HomeViewModel2.HomeEvent.OnPullToRefresh) },
    )

    // Report the visible item range once scrolling has stopped.
    LaunchedEffect(lazyListState.isScrollInProgress) {
        // The effect restarts each time scrolling starts or stops. The start transition returns
        // here, so a report is sent only when scrolling stops, and also once on first composition
        // while the list is idle.
        if (lazyListState.isScrollInProgress) return@LaunchedEffect
        val visibleItemsInfo = lazyListState.layoutInfo.visibleItemsInfo
        // The list is empty before the first layout, or when no items exist; nothing is reported
        // then.
        if (visibleItemsInfo.isEmpty()) return@LaunchedEffect
        // The range is inclusive and uses lazy-item positions, not category positions, and partly
        // visible items count. For example, with a banner present and the banner plus two
        // categories on screen, the report is 0..2, because item 0 is the banner.
        onPageEvent(
            HomeViewModel2.HomeEvent.OnPageScrolled(
                IntRange(visibleItemsInfo.first().index, visibleItemsInfo.last().index),
            ),
        )
    }

    // `pullRefresh` sits on the outer box, so overscroll drags that the nested list does not
    // consume drive the refresh gesture.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
            .pullRefresh(pullRefreshState),
    ) {
        LazyColumn(
            state = lazyListState,
        ) {
            LazyColumnContent(
                uiState = uiState,
                onRouterEvent = onRouterEvent,
                onPageEvent = onPageEvent,
                isShowFloatingButton = isShowFloatingButton,
            )
        }

        // Declared after the list, so it draws above the list at top centre.
        PullRefreshIndicator(
            refreshing = uiState.isPullToRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = BrandColors.primary,
        )

        // Declared last in the box, so the button draws above both the list and the refresh
        // indicator.
        if (isShowFloatingButton) {
            Box(
                modifier = Modifier
                    .padding(
                        end = 16.dp,
                        bottom = 16.dp,
                    )
                    .align(Alignment.BottomEnd),
            ) {
                FloatingButton(
                    onClick = { onRouterEvent(HomeRouterViewModel.HomeEvent.OnClickRewardButton) },
                )
            }
        }
    }
}

/**
 * Emits items in a fixed order: the banner only when present, then one item per category, then one
 * spacer item that is always added. This order defines the indices that the scroll report uses.
 */
private fun LazyListScope.LazyColumnContent(
    uiState: ContentState.LoadedState,
    onRouterEvent: (HomeRouterViewModel.HomeEvent) -> Unit,
    onPageEvent: (HomeViewModel2.HomeEvent) -> Unit,
    isShowFloatingButton: Boolean,
) {
    // A null or empty list skips the banner item entirely. As a result, the `!!` inside
    // `bannerCarouselItem` is only reached when the list exists.
    if (!uiState.bannerList.isNullOrEmpty()) {
        item { bannerCarouselItem(uiState, onRouterEvent) }
    }

    items(uiState.categoryList) { category ->
        CategoryItemContent(category, onRouterEvent, onPageEvent)
    }
    // Added even when the button is hidden. In that case it has zero height but still takes the
    // last index.
    item { floatingButtonSpacerItem(isShowFloatingButton) }
}

@Composable
private fun LazyItemScope.bannerCarouselItem(
    uiState: ContentState.LoadedState,
    onRouterEvent: (HomeRouterViewModel.HomeEvent) -> Unit,
) {
    // The view callback looks up the title by index with `!!`, which relies on `Banner` only
    // reporting indices inside `bannerList`. The click event also carries the whole category list
    // along with the banner and its index.
    Banner(
        bannerList = uiState.bannerList,
        onSelectedIndexChanged = { index ->
            onRouterEvent(
                HomeRouterViewModel.HomeEvent.OnViewBanner(index, uiState.bannerList!![index].bannerTitle),
            )
        },
        onClick = { banner, index ->
            onRouterEvent(HomeRouterViewModel.HomeEvent.OnClickBanner(banner, index, uiState.categoryList))
        },
    )
}

// Keeps the last items clear of the floating button.
@Composable
private fun LazyItemScope.floatingButtonSpacerItem(isShowFloatingButton: Boolean) {
    // When this is false the item emits nothing, so the list's end is not padded.
    if (isShowFloatingButton) {
        Spacer(
            modifier = Modifier.height(FloatingButtonSize),
        )
    }
}

/**
 * Every prize tap becomes the same `OnClickPrizeListItem` event tagged `PageFrom.HOME`; only the
 * "see all" action differs by subtype. Any subtype not listed, such as practice, falls to `else`
 * and renders an empty item.
 */
@Composable
private fun CategoryItemContent(
    category: Category,
    onRouterEvent: (HomeRouterViewModel.HomeEvent) -> Unit,
    onPageEvent: (HomeViewModel2.HomeEvent) -> Unit,
) {
    // The pick-up, genre and character branch leaves `category` typed as `Category`. Its
    // sub-category list therefore comes from the private extension, which returns an empty list
    // for any other subtype.
    when (category) {
        is Category.Recommend -> RecommendCategoryGroup(
            recommend = category,
            onPrizeClick = { prize ->
                onRouterEvent(HomeRouterViewModel.HomeEvent.OnClickPrizeListItem(prize, PageFrom.HOME))
            },
            onCategoryClick = { recommend ->
                onRouterEvent(HomeRouterViewModel.HomeEvent.OnShowAllRecommendPrize(category))
            },
        )

        is Category.NewPrize -> NewPrizeCategoryGroup(
            prize = category,
            onPrizeClick = { prize ->
                onRouterEvent(HomeRouterViewModel.HomeEvent.OnClickPrizeListItem(prize, PageFrom.HOME))
            },
            onCategoryClick = { newPrize ->
                onRouterEvent(HomeRouterViewModel.HomeEvent.OnClickShowAllNewPrize(category))
            },
        )

        is Category.Ranking -> RankingCategoryGroup(
            ranking = category,
            onPrizeClick = { prize ->
                onRouterEvent(HomeRouterViewModel.HomeEvent.OnClickPrizeListItem(prize, PageFrom.HOME))
            },
            onCategoryClick = {
                onRouterEvent(HomeRouterViewModel.HomeEvent.OnClickShowRankingPage(category))
            },
        )

        is Category.PickUp, is Category.Genre, is Category.Character -> CategoryGroupHasSubCategoryList(
            category = category,
            list = category.subCategoryList(),
            onPrizeClick = { prize ->
                onRouterEvent(HomeRouterViewModel.HomeEvent.OnClickPrizeListItem(prize, PageFrom.HOME))
            },
            onCategoryClick = {
                onRouterEvent(HomeRouterViewModel.HomeEvent.OnClickShowCategoryDetail(category))
            },
        ) { subCategory ->
            onRouterEvent(HomeRouterViewModel.HomeEvent.OnClickShowSubCategoryDetail(subCategory, category.categoryInfo.title))
        }

        else -> Unit
    }
}

/**
 * Binds `recommend` into the zero-argument click that the shared layout expects, so the caller
 * always gets this same category back.
 */
@Composable
private fun RecommendCategoryGroup(
    recommend: Category.Recommend,
    onPrizeClick: (Prize) -> Unit,
    onCategoryClick: (Category) -> Unit,
) {
    CategoryGroupHasPrizeList(
        category = recommend,
        list = recommend.prizeList,
        onPrizeClick = onPrizeClick,
        onCategoryClick = { onCategoryClick(recommend) },
    )
}

/**
 * Same adapter as the recommend group, binding the new-prize category.
 */
@Composable
private fun NewPrizeCategoryGroup(
    prize: Category.NewPrize,
    onPrizeClick: (Prize) -> Unit,
    onCategoryClick: (Category) -> Unit,
) {
    CategoryGroupHasPrizeList(
        category = prize,
        list = prize.prizeList,
        onPrizeClick = onPrizeClick,
        onCategoryClick = { onCategoryClick(prize) },
    )
}

/**
 * Differs from the shared prize layout in two ways. The grid gets `showRanking = true`, and the
 * button text fills the format string with the localized ranking word instead of the category
 * title.
 */
@Composable
private fun RankingCategoryGroup(
    ranking: Category.Ranking,
    onPrizeClick: (Prize) -> Unit,
    onCategoryClick: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(top = 16.dp),
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
        ) {
            CategoryHeaderBar(
                categoryTitle = ranking.categoryInfo.title,
                modifier = Modifier.padding(bottom = 16.dp),
            )

            GridPrizeList(
                prizeList = ranking.prizeList,
                showRanking = true,
                onClickPrizeListItem = onPrizeClick,
            )

            Box(
                modifier = Modifier.padding(top = 24.dp),
            ) {
                NormalButton(
                    text = TextResource(
                        text = stringResource(R.string.see_all_format, stringResource(R.string.ranking)),
                    ),
                    onClick = onCategoryClick,
                    modifier = Modifier.fillMaxWidth(),
                    startIcon = R.drawable.ic_arrow,
                )
            }
        }

        HorizontalDivider(
            modifier = Modifier.padding(top = 24.dp),
        )
    }
}

/**
 * Header, prize grid and a full-width "see all" button sit in an inner column with 16dp horizontal
 * padding. The divider sits outside that column, so it runs edge to edge.
 */
@Composable
private fun CategoryGroupHasPrizeList(
    category: Category,
    list: List<Prize>,
    onPrizeClick: (Prize) -> Unit,
    onCategoryClick: () -> Unit = {},
) {
    Column(
        modifier = Modifier.padding(
            top = 16.dp,
        ),
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
        ) {
            CategoryHeaderBar(
                categoryTitle = category.categoryInfo.title,
                modifier = Modifier.padding(bottom = 16.dp),
            )

            GridPrizeList(prizeList = list, onClickPrizeListItem = onPrizeClick)

            Box(
                modifier = Modifier.padding(
                    top = 24.dp,
                ),
            ) {
                // Here the title is inserted with `String.format` after the raw format string is
                // loaded, whereas the ranking group passes its argument to `stringResource`.
                NormalButton(
                    text = TextResource(
                        text = stringResource(R.string.see_all_format).format(category.categoryInfo.title),
                    ),
                    onClick = { onCategoryClick() },
                    modifier = Modifier.fillMaxWidth(),
                    startIcon = R.drawable.ic_arrow,
                )
            }
        }

        HorizontalDivider(
            modifier = Modifier.padding(top = 24.dp),
        )
    }
}

/**
 * Only the header and the button box get horizontal padding here. The sub-category list is placed
 * without padding from this function.
 */
@Composable
private fun CategoryGroupHasSubCategoryList(
    category: Category,
    list: List<Category.PrizeGroup<*>>,
    onPrizeClick: (Prize) -> Unit,
    onCategoryClick: (Category) -> Unit = {},
    onSubCategoryClick: (SubCategory) -> Unit,
) {
    Column(
        modifier = Modifier.padding(
            top = 16.dp,
        ),
    ) {
        CategoryHeaderBar(
            categoryTitle = category.categoryInfo.title,
            modifier = Modifier.padding(horizontal = 16.dp),
        )

        // Arguments are positional: sub-category list, sub-category click, prize click, then a
        // flag.
        SubCategoryTitleAndGridPrizeList(list, onSubCategoryClick, onPrizeClick, true)

        Box(
            modifier = Modifier.padding(
                start = 16.dp,
                top = 24.dp,
                end = 16.dp,
            ),
        ) {
            NormalButton(
                text = TextResource(
                    text = stringResource(R.string.see_all_format).format(category.categoryInfo.title),
                ),
                onClick = { onCategoryClick(category) },
                modifier = Modifier.fillMaxWidth(),
                startIcon = R.drawable.ic_arrow,
            )
        }

        HorizontalDivider(
            modifier = Modifier.padding(top = 24.dp),
        )
    }
}

/**
 * List-scope variant of the category sections, with one lazy item per category. `HomeEvent` here
 * is the router's event type. Recommend taps are the only ones that also report to the page
 * callback.
 */
fun LazyListScope.categoryItems(
    categories: List<Category>,
    onEvent: (HomeEvent) -> Unit,
    onRecommendEvent: (HomeViewModel2.HomeEvent) -> Unit
) {
    // Practice renders a rounded banner image whose tap opens `category.prize` as a normal prize
    // item.
    items(categories) { category ->
        when (category) {
            is Category.Practice -> Image(
                painter = painterResource(Drawables.practiceBanner),
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 24.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(
                        onClick = {
                            onEvent(HomeEvent.OnClickPrizeListItem(category.prize, PageFrom.HOME))
                        }
                    )
            )

            is Category.NewPrize -> showNewPrizeCategoryGroup(
                category = category,
                onClickItem = {
                    onEvent(HomeEvent.OnClickPrizeListItem(it, PageFrom.HOME))
                },
                onClickMore = {
                    onEvent(HomeEvent.OnClickShowAllNewPrize(category))
                }
            )

            is Category.Recommend -> showRecommendCategoryGroup(
                category = category,
                onClickItem = {
                    onRecommendEvent(HomeViewModel2.HomeEvent.OnClickRecommendPrize(it.id, category.logicId))
                    onEvent(HomeEvent.OnClickPrizeListItem(it, PageFrom.HOME))
                },
                onClickMore = {
                    onEvent(HomeEvent.OnShowAllRecommendPrize(category))
                }
            )

            is Category.PickUp, is Category.Genre, is Category.Character -> {
                // The outer branch leaves `category` typed as `Category`, so each subtype is
                // matched again to reach its `subCategoryList`. The `else` branch yields an empty
                // list.
                val categoryList = when (category) {
                    is Category.PickUp -> category.subCategoryList
                    is Category.Genre -> category.subCategoryList
                    is Category.Character -> category.subCategoryList
                    else -> emptyList()
                }
                showCategoryGroupHasSubCategoryList(
                    category = category,
                    categoryList = categoryList,
                    onClickItem = {
                        onEvent(HomeEvent.OnClickPrizeListItem(it, PageFrom.HOME))
                    },
                    onClickCategory = {
                        onEvent(HomeEvent.OnClickShowCategoryDetail(category))
                    },
                    onClickSubCategory = {
                        onEvent(HomeEvent.OnClickShowSubCategoryDetail(it, category.categoryInfo.title))
                    }
                )
            }

            is Category.Ranking -> showRankingCategoryGroup(
                category = category,
                onClickItem = {
                    onEvent(HomeEvent.OnClickPrizeListItem(it, PageFrom.HOME))
                },
                onClickMore = {
                    onEvent(HomeEvent.OnClickShowRankingPage(category))
                }
            )
        }
    }
}

/** 景品部門（ピックアップ・キャラクター・ジャンル）のサブカテゴリ一覧 */
private fun Category.subCategoryList(): List<Category.PrizeGroup<*>> = when (this) {
    is Category.PickUp -> subCategoryList
    is Category.Genre -> subCategoryList
    is Category.Character -> subCategoryList
    else -> emptyList()
}

/**
 * Wraps the zero-argument `onClickMore` into the `Category` callback and ignores the argument.
 */
@Composable
private fun showNewPrizeCategoryGroup(category: Category.NewPrize, onClickItem: (Prize) -> Unit, onClickMore: () -> Unit) =
    NewPrizeCategoryGroup(prize = category, onPrizeClick = onClickItem, onCategoryClick = { onClickMore() })

/**
 * Same adapter for recommend; the category passed back is dropped.
 */
@Composable
private fun showRecommendCategoryGroup(category: Category.Recommend, onClickItem: (Prize) -> Unit, onClickMore: () -> Unit) =
    RecommendCategoryGroup(recommend = category, onPrizeClick = onClickItem, onCategoryClick = { onClickMore() })

/**
 * Pure positional pass-through to the sub-category layout.
 */
@Composable
private fun showCategoryGroupHasSubCategoryList(
    category: Category,
    categoryList: List<Category.PrizeGroup<*>>,
    onClickItem: (Prize) -> Unit,
    onClickCategory: (Category) -> Unit,
    onClickSubCategory: (SubCategory) -> Unit,
) = CategoryGroupHasSubCategoryList(category, categoryList, onClickItem, onClickCategory, onClickSubCategory)

/**
 * Passed straight through, because the ranking group already takes a zero-argument click.
 */
@Composable
private fun showRankingCategoryGroup(category: Category.Ranking, onClickItem: (Prize) -> Unit, onClickMore: () -> Unit) =
    RankingCategoryGroup(ranking = category, onPrizeClick = onClickItem, onCategoryClick = onClickMore)
