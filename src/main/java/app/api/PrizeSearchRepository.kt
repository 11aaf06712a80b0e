package app.api

import app.model.PrizePagingList
import app.model.PrizesSearchCriteria
import com.calvotor.segacatcher.domain.model.Prize

/**
 * 景品検索（/prizes/search, /prizes/search_results, /prizes/search/{id}）
 */
interface PrizeSearchRepository {
    suspend fun search(page: Int, criteria: PrizesSearchCriteria): PrizePagingList

    suspend fun searchRecommendPrizes(page: Int, recommendTestPattern: String): PrizePagingList

    suspend fun count(criteria: PrizesSearchCriteria): Int

    suspend fun fetchPrize(prizeId: String): Prize
}
