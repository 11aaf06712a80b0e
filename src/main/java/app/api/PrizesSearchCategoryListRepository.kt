package app.api

import com.calvotor.segacatcher.domain.model.SearchCategoryList

/**
 * 検索の絞り込み候補（/prizes/search_category_list）
 */
interface PrizesSearchCategoryListRepository {
    suspend fun load(): SearchCategoryList
}
