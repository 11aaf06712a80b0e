/*
 * Renders the search-results screen as a stateless composable: the caller supplies the query,
 * prize list, counts, joined search parameters and refresh flag, and receives every user action
 * through callbacks. SearchResultPage stacks a navigation bar, a count-and-filter row, an optional
 * parameter line and a prize grid in a Column, with a pull-to-refresh indicator layered on top.
 * The private helpers only lay out their parts and forward clicks to the callbacks they are given,
 * and keep no state of their own apart from one remembered interaction source.
 */
package app.compose.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.R
import app.button.AccentColors
import app.button.AppColors
import app.ui.organisms.SearchBox
import app.ui.organisms.VerticalGridPrizeList
import compose.atoms.HorizontalDivider

/**
 * 游戏数量和过滤按钮
 */
@Composable
private fun GameCountAndFilterButton(
    count: Int,
    filterCount: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // SpaceBetween pushes the count text to the start and the filter control to the end. count is
    // passed twice to pluralStringResource: once to pick the plural form and once as the format
    // argument, so a count of 1 and a count of 5 can use different wording.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 游戏数量（左侧）
        Text(
            text = pluralStringResource(R.plurals.search_result_count, count, count),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            color = AppColors.textPrimary(),
            lineHeight = 24.sp,
            modifier = Modifier.padding(top = 12.dp, bottom = 8.dp)
        )

        // 过滤文本（右侧，可点击）
        Row(
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 筛选图标
            Icon(
                painter = painterResource(R.drawable.ic_filter),
                contentDescription = "filter",
                modifier = Modifier.size(24.dp),
                tint = AccentColors.primary()
            )
            // filterCount fills the format argument of filter_count and is shown even when it is
            // 0. The clickable on the enclosing Row makes the icon and this text a single tap
            // target that calls onClick.
            Text(
                text = stringResource(R.string.filter_count, filterCount),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                color = AccentColors.primary(),
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * 搜索结果导航栏
 */
@Composable
private fun ResultScreenNavigationBar(
    query: String,
    onBack: () -> Unit,
    onClickSearchBox: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The back Box is 48dp around a 24dp icon, which gives a larger tap area. Setting indication
    // to null removes the ripple, and the remembered interaction source stays the same across
    // recompositions.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 返回按钮（无点击效果）
        Box(
            modifier = Modifier
                .size(48.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onBack
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "filter",
                modifier = Modifier.size(24.dp),
                tint = AccentColors.primary()
            )
        }
        // The box is disabled and its edit callbacks do nothing, so it only shows the current
        // query. The clickable modifier routes taps to onClickSearchBox, and the caller decides
        // what a tap does.
        SearchBox(
            query = query,
            onValueChange = {},
            onClear = {},
            onSearch = {},
            onFocus = {},
            modifier = Modifier.clickable { onClickSearchBox() },
            enabled = false
        )
    }
}

/**
 * 显示搜索参数
 */
@Composable
private fun SearchParamsText(
    text: String,
    modifier: Modifier = Modifier
) {
    // The text is limited to one line with an ellipsis, so text wider than the available width is
    // cut and ends in "…".
    Text(
        text = text,
        fontSize = 10.sp,
        lineHeight = 14.sp,
        color = AppColors.textPrimary(),
        modifier = modifier,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * The caller owns refreshing: pulling past the threshold calls onPullToRefresh, and the indicator
 * stays visible until the caller passes refreshing = false. The Box applies pullRefresh to the
 * whole page and draws the indicator after the Column, so the indicator overlays the top centre of
 * the content.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchResultPage(
    query: String,
    prizeList: List<Prize>,
    count: Int,
    filterCount: Int,
    jointedSearchParams: String,
    refreshing: Boolean,
    onClickSearchBox: () -> Unit,
    onBack: () -> Unit,
    onClickFilter: () -> Unit,
    onClickPrizeListItem: (prize: Prize) -> Unit,
    onShowLastPrize: () -> Unit,
    onPullToRefresh: () -> Unit
) {
    // 下拉刷新状态
    val pullRefreshState = rememberPullRefreshState(
        refreshing = refreshing,
        onRefresh = onPullToRefresh
    )

    // 使用 Box 包裹 Column，以便 PullRefreshIndicator 可以显示在顶部
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background())
            .pullRefresh(pullRefreshState)
    ) {
        // Children are laid out top to bottom in the order written. onShowLastPrize is handed to
        // the grid unchanged, and the grid decides when it is called.
        Column {
            // 导航栏
            ResultScreenNavigationBar(
                query = query,
                onBack = onBack,
                onClickSearchBox = onClickSearchBox,
                modifier = Modifier.padding(start = 4.dp)
            )

            // Separates the navigation bar from the result summary below it.
            HorizontalDivider()

            // 游戏数量和过滤按钮
            GameCountAndFilterButton(
                count = count,
                filterCount = filterCount,
                onClick = onClickFilter,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 4.dp, end = 16.dp)
            )

            // 显示搜索参数 - 一行，过长则 ...
            if (jointedSearchParams.isNotEmpty()) {
                // Emitted only for a non-empty string, so no blank line and no extra 8dp gap
                // appear when there are no search parameters.
                SearchParamsText(
                    text = jointedSearchParams,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                )
            }

            // 搜索结果列表
            VerticalGridPrizeList(
                prizeList = prizeList,
                onClickPrizeListItem = onClickPrizeListItem,
                modifier = Modifier.padding(16.dp),
                onShowLastPrize = onShowLastPrize
            )
        }

        // 显示下拉刷新指示器
        PullRefreshIndicator(
            refreshing = refreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = AccentColors.primary()
        )
    }
}
