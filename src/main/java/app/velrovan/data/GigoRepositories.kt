package app.velrovan.data

import app.api.GigoApi
import app.api.MarketStatusRepository
import app.api.PlayingPrizeInfoRepo
import app.api.PrizeSearchRepository
import app.api.PrizesRepository
import app.api.PrizesSearchCategoryListRepository
import app.api.RankingPrizesRepository
import app.api.RewardVideoInfoRepository
import app.api.TicketSpRepository
import app.api.WebViewServerApi
import app.model.PrizesSearchCriteria
import app.model.RemainingStockCount
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.global.Prefs

/**
 * Reads prizes through [GigoApi].
 */
class GigoPrizesRepository(private val gigoApi: GigoApi) : PrizesRepository {
    override suspend fun getPrizes(
        userId: String,
        userKey: String,
        banner: Boolean,
        categoryId: Int?,
        recommendTestPattern: String?,
    ) = gigoApi.getPrizes(userId, userKey, banner, categoryId, recommendTestPattern)

    override suspend fun claimPrize(prizeId: String) = gigoApi.getPrizeById(prizeId)
}

/**
 * Reads the ranking through [GigoApi].
 */
class GigoRankingPrizesRepository(private val gigoApi: GigoApi) : RankingPrizesRepository {
    override suspend fun fetchRankingPrizes(userId: String, accessToken: String) =
        gigoApi.getRankingPrizes(userId, accessToken)
}

/**
 * Reads the maintenance/update state through [GigoApi].
 */
class GigoMarketStatusRepository(private val gigoApi: GigoApi) : app.api.ReportSubmitter {
    override suspend fun get() = gigoApi.getMarketStatus()
}

/**
 * Searches prizes through [GigoApi].
 */
class GigoPrizeSearchRepository(private val gigoApi: GigoApi) : PrizeSearchRepository {
    override suspend fun search(page: Int, criteria: PrizesSearchCriteria) = gigoApi.searchPrizes(page, null, criteria)

    override suspend fun searchRecommendPrizes(page: Int, recommendTestPattern: String) =
        gigoApi.searchPrizesByRecommendPattern(page, recommendTestPattern)

    override suspend fun count(criteria: PrizesSearchCriteria) = gigoApi.countSearchResults(criteria)

    override suspend fun fetchPrize(prizeId: String) = gigoApi.getPrizeById(prizeId)
}

/**
 * Reads the search filters through [GigoApi].
 */
class GigoPrizesSearchCategoryListRepository(private val gigoApi: GigoApi) : PrizesSearchCategoryListRepository {
    override suspend fun load() = gigoApi.getSearchCategoryList()
}

/**
 * Reads the logged-in user's tickets and SP through [GigoApi].
 */
class GigoTicketSpRepository(private val gigoApi: GigoApi, private val prefs: Prefs) : TicketSpRepository {
    override suspend fun getUserTicketAndSp() = gigoApi.getTicketSpInfo(prefs.userKey, prefs.userId)
}

/**
 * Reads today's rewarded-video count through [GigoApi].
 */
class GigoRewardVideoInfoRepository(private val gigoApi: GigoApi) : RewardVideoInfoRepository {
    override suspend fun getRewardVideoInfo(userKey: String, userId: Int) = gigoApi.getTodayRewardCount(userKey, userId)
}

/**
 * Reads the playing prize's details through [WebViewServerApi] and its stock through [GigoApi].
 */
class GigoPlayingPrizeInfoRepo(
    private val gigoApi: GigoApi,
    private val webViewServerApi: WebViewServerApi,
) : PlayingPrizeInfoRepo {
    override suspend fun getPlayingPrizeInfo(prize: Prize) = webViewServerApi.getPlayingPrizeInfo(prize.productIndex)

    override suspend fun getRemainingStock(productIndex: Int, serviceCode: String) =
        RemainingStockCount(gigoApi.getStockCount(productIndex, serviceCode))
}
