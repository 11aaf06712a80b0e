/*
 * Draws a full-screen prize grid under a page header, with pull-to-refresh. The caller owns the
 * `refreshing` flag and both event sinks, so this composable holds no state beyond the remembered
 * pull-refresh state. Pulling, clicking a prize, pressing back and reaching the last prize are all
 * turned into events. A prize click goes to both the page sink and the router sink.
 */
package app.compose.template

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.analytics.PageFrom
import app.button.AppColors
import app.button.AppTypography
import app.ui.organisms.VerticalGridPrizeList
import app.webview.PrizeSearchViewModel
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel
import compose.atoms.PageHeader

/**
 * The pull-refresh APIs used here are experimental in Material, hence the opt-in.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomePrizeListTemplate(
    refreshing: Boolean,
    title: String,
    prizeList: List<Prize>,
    pageFrom: PageFrom,
    onRouterEvent: (HomeRouterViewModel.PrizeEvent) -> Unit,
    onPageEvent: (PrizeSearchViewModel.PrizeSearchEvent) -> Unit,
) {
    // プルリフレッシュ
    val pullRefreshState = rememberPullRefreshState(
        refreshing = refreshing,
        onRefresh = {
            onPageEvent(PrizeSearchViewModel.PrizeSearchEvent.OnPullToRefresh)
        },
    )

    // The `pullRefresh` modifier sits on the outer Box, so a pull gesture in the grid reaches
    // `pullRefreshState`. The indicator and the column share this one state.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = AppColors.BgBase,
            )
            .pullRefresh(pullRefreshState),
    ) {
        // The header stays fixed above the grid, and only the grid's content scrolls.
        Column {
            // The back action only emits `OnClickBack` to the router; navigation itself happens in
            // the handler.
            PageHeader(
                title = title,
                backIcon = Drawables.icSearch,
                onBackPressed = { onRouterEvent(HomeRouterViewModel.PrizeEvent.OnClickBack) },
            )

            // On a click, the page event carrying only the prize id is sent first. The router
            // event with the full prize and `pageFrom` is sent after it. `OnShowLastPrize` is
            // forwarded unchanged.
            VerticalGridPrizeList(
                prizeList = prizeList,
                onClickPrizeListItem = {
                    onPageEvent(
                        PrizeSearchViewModel.PrizeSearchEvent.OnClickPrizeListItem(
                            prizeId = it.id,
                        ),
                    )
                    onRouterEvent(
                        HomeRouterViewModel.PrizeEvent.OnClickPrizeListItem(
                            prize = it,
                            pageFrom = pageFrom,
                        ),
                    )
                },
                modifier = Modifier.padding(16.dp),
                onShowLastPrize = {
                    onPageEvent(
                        PrizeSearchViewModel.PrizeSearchEvent.OnShowLastPrize,
                    )
                },
            )
        }

        // This is declared after the Column, so it is drawn on top of the grid, centred at the top
        // of the Box. It uses the same `refreshing` flag as the state.
        PullRefreshIndicator(
            refreshing = refreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = AppTypography.textSecondary,
        )
    }
}
