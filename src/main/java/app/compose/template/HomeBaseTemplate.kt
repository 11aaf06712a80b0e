package app.compose.template

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel.HomeEvent
import navigation.PrizeDetail.PageFrom
import app.webview.HomeViewModel2.HomeEvent2

fun LazyListScope.categoryItems(
    categories: List<Category>,
    onEvent: (HomeEvent) -> Unit,
    onRecommendEvent: (HomeEvent2) -> Unit
) {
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
                    onEvent(HomeEvent.OnClickNewPrize(it))
                }
            )

            is Category.Recommend -> showRecommendCategoryGroup(
                category = category,
                onClickItem = {
                    onRecommendEvent(HomeEvent2.OnClickRecommendPrize(it.id, category.logicId))
                    onEvent(HomeEvent.OnClickPrizeListItem(it, PageFrom.HOME))
                },
                onClickMore = {
                    onEvent(HomeEvent.OnClickRecommend(it))
                }
            )

            is Category.PickUp, is Category.Genre, is Category.Character -> {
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
                        onEvent(HomeEvent.OnClickCategory(it))
                    },
                    onClickSubCategory = {
                        onEvent(HomeEvent.OnClickSubCategory(it, category.categoryInfo.title))
                    }
                )
            }

            is Category.Ranking -> showRankingCategoryGroup(
                category = category,
                onClickItem = {
                    onEvent(HomeEvent.OnClickPrizeListItem(it, PageFrom.HOME))
                },
                onClickMore = {
                    onEvent(HomeEvent.OnClickRanking(category))
                }
            )
        }
    }
}
