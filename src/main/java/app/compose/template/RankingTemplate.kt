/*
 * Renders a ranking screen: a page header, then a tab row and a horizontal pager of daily and
 * weekly prize grids, all wrapped in pull-to-refresh. RankingTemplate owns the pull-refresh state.
 * It sends refresh requests and prize clicks to onPageEvent, and sends back presses and prize
 * navigation to onRouterEvent. RankingContent drives the tab row and the pager from one
 * PagerState, reports each change of page as OnTabChanged, and draws the indicator that belongs to
 * the shared pull-refresh state. A page index is always a RankingTab ordinal, so the enum order
 * fixes both the tab order and the page order.
 */
package app.compose.template

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.button.AppColors
import app.button.BrandColors
import app.compose.molecules.GridPrizeList
import app.webview.RankingState
import app.webview.RankingViewModel
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.StringResIds
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel
import compose.atoms.PageHeader
import kotlinx.coroutines.launch

/**
 * The page count follows the enum. A new RankingTab entry adds a tab and a page, but the page
 * shows an empty list until the page-to-list mapping in RankingContent handles it.
 */
private fun getTabCount(): Int = RankingViewModel.RankingTab.entries.size

/**
 * This when is exhaustive over the enum, so a new tab does not compile until it is given a title
 * here.
 */
fun RankingViewModel.RankingTab.getTabTitleResId(): Int =
    when (this) {
        RankingViewModel.RankingTab.DAILY -> StringResIds.RANKING_DAILY
        RankingViewModel.RankingTab.WEEKLY -> StringResIds.RANKING_WEEKLY
    }

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RankingTemplate(
    uiState: RankingState.Loaded,
    category: Category.Ranking,
    onRouterEvent: (HomeRouterViewModel.RewardEvent) -> Unit,
    onPageEvent: (RankingViewModel.RankingEvent) -> Unit,
) {
    // The refreshing flag comes only from uiState, so the spinner stays up until a new state
    // arrives with isPullToRefreshing false. onRefresh just sends OnPullToRefresh for this
    // category.
    val pullRefreshState =
        rememberPullRefreshState(
            refreshing = uiState.isPullToRefreshing,
            onRefresh = {
                onPageEvent(
                    RankingViewModel.RankingEvent.OnPullToRefresh(category),
                )
            },
        )

    // The outer Box has pullRefresh, so pulling anywhere on the screen, including a grid that has
    // scrolled to its top, drives the indicator drawn inside RankingContent.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
            .pullRefresh(pullRefreshState),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            PageHeader(
                title = stringResource(StringResIds.RANKING_TITLE),
                backIcon = Drawables.backIcon,
                onBackPressed = { onRouterEvent(HomeRouterViewModel.RewardEvent.OnClickBack) },
            )

            // A prize click sends two events in order: first the page event with prize, rank and
            // tab, then the router event with uiState.pageFrom.
            RankingContent(
                uiState = uiState,
                onPrizeClick = { prize, rank, tab ->
                    onPageEvent(RankingViewModel.RankingEvent.OnClickRankingPrize(prize, rank, tab))
                    onRouterEvent(
                        HomeRouterViewModel.RewardEvent.OnClickPrizeListItem(prize, uiState.pageFrom),
                    )
                },
                onPageEvent = onPageEvent,
                pullRefreshState = pullRefreshState,
            )
        }
    }
}

@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
private fun RankingContent(
    uiState: RankingState.Loaded,
    onPrizeClick: (Prize, Int, RankingViewModel.RankingTab) -> Unit,
    onPageEvent: (RankingViewModel.RankingEvent) -> Unit,
    pullRefreshState: PullRefreshState,
    modifier: Modifier = Modifier,
) {
    // The pager opens on the page whose index is defaultTab's ordinal.
    val pagerState =
        rememberPagerState(
            initialPage = RankingViewModel.defaultTab.ordinal,
            pageCount = { getTabCount() },
        )
    val scope = rememberCoroutineScope()
    // Lets the effect below call the latest onPageEvent without restarting when the caller passes
    // a new lambda.
    val currentOnPageEvent by rememberUpdatedState(onPageEvent)

    // Report the tab shown after each page change.
    LaunchedEffect(pagerState.currentPage) {
        // The effect runs on first composition and again each time currentPage changes, so the
        // starting tab is reported as well. The page index becomes a tab through entries[index].
        currentOnPageEvent(
            RankingViewModel.RankingEvent.OnTabChanged(RankingViewModel.RankingTab.entries[pagerState.currentPage]),
        )
    }

    Column(modifier = modifier) {
        // The selected index and the indicator offset both read currentPage, so the highlight
        // follows swipes as well as clicks.
        SecondaryTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.fillMaxWidth(),
            containerColor = AppColors.background,
            contentColor = BrandColors.primary,
            indicator = {
                TabRowDefaults.SecondaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(pagerState.currentPage),
                    color = BrandColors.primary,
                )
            },
        ) {
            RankingViewModel.RankingTab.entries.forEach { tab ->
                val isSelected = pagerState.currentPage == tab.ordinal

                Tab(
                    selected = isSelected,
                    onClick = {
                        scope.launch { pagerState.animateScrollToPage(tab.ordinal) }
                    },
                    text = {
                        Text(
                            text = stringResource(tab.getTabTitleResId()),
                            color = if (isSelected) BrandColors.primary else AppColors.secondary,
                            fontSize = 13.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                        )
                    },
                )
            }
        }

        Box {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
            ) { page ->
                val subCategoryPrizes =
                    when (page) {
                        // Pages are matched by ordinal, and any page without a branch falls
                        // through to an empty list.
                        RankingViewModel.RankingTab.DAILY.ordinal -> uiState.rankingPrizes.daily
                        RankingViewModel.RankingTab.WEEKLY.ordinal -> uiState.rankingPrizes.weekly
                        else -> emptyList()
                    }

                GridPrizeList(
                    prizeList = subCategoryPrizes,
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                    showRanking = true,
                    onClickPrizeListItem = { prize ->
                        onPrizeClick(
                            prize,
                            subCategoryPrizes.indexOf(prize) + 1,
                            RankingViewModel.RankingTab.entries[page],
                        )
                    },
                )
            }

            // The indicator is declared after the pager in the same Box, so it is drawn over the
            // grid at the top center.
            PullRefreshIndicator(
                refreshing = uiState.isPullToRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                contentColor = BrandColors.primary,
            )
        }
    }
}
