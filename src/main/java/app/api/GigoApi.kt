package app.api

import app.model.LoginData
import app.model.OfferWallUrl
import app.model.PrizePagingList
import app.model.Prizes
import app.model.PrizesSearchCriteria
import app.model.RankingPrizes
import app.model.TodayRewardCount
import app.model.UserTicketSp
import app.prizes.GigoRequest
import com.calvotor.segacatcher.domain.model.MarketStatus
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.domain.model.PrizePlayStatus
import com.calvotor.segacatcher.domain.model.SearchCategoryList

/**
 * ゲームサーバーのAPI（実装は app.prizes.PrizesApi）
 */
interface GigoApi {
    suspend fun getMarketStatus(): MarketStatus

    suspend fun login(request: GigoRequest): LoginData

    suspend fun getPrizes(
        userId: String,
        userKey: String,
        banner: Boolean,
        categoryId: Int?,
        recommendTestPattern: String?,
    ): Prizes

    suspend fun getRankingPrizes(userId: String, userKey: String): RankingPrizes

    suspend fun getSearchCategoryList(): SearchCategoryList

    suspend fun searchPrizes(page: Int, categoryId: Int?, query: PrizesSearchCriteria): PrizePagingList

    suspend fun searchPrizesByRecommendPattern(page: Int, recommendTestPattern: String): PrizePagingList

    suspend fun countSearchResults(query: PrizesSearchCriteria): Int

    suspend fun getPrizeById(prizeId: String): Prize

    suspend fun getDaiPlayStatus(): List<PrizePlayStatus>

    suspend fun getStockCount(prizeId: Int, userKey: String): Int

    suspend fun getTodayRewardCount(userKey: String, userId: Int): TodayRewardCount

    suspend fun getOfferWallUrl(userId: Int, userKey: String): OfferWallUrl

    suspend fun getTicketSpInfo(userKey: String, userId: Int): UserTicketSp

    suspend fun sendBrazePlay(prizeId: Int, playCount: Int)

    suspend fun sendBrazePrizeGet(prizeId: Int)
}
