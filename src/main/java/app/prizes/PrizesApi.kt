/*
 * Wraps the server's prize, search, login, user-asset and event endpoints behind the GigoApi
 * interface, making one HTTP request per method through the shared Ktor client. Each method builds
 * a query map or request body and passes it, with the endpoint base URL and the same Prefs, to the
 * fetchResponse or postResponse helper. It then maps the decoded response entity into a model type
 * through mapper extensions. Several methods read the user id and key from Prefs instead of taking
 * them as arguments, so Prefs must already hold those values before they are called. Only login
 * asks the helper to persist cookies.
 */
package app.prizes

import app.api.CrashlyticsRepository
import app.api.GigoApi
import app.mapper.*
import app.model.*
import app.util.*
import com.calvotor.segacatcher.domain.model.MarketStatus
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.domain.model.PrizePlayStatus
import com.calvotor.segacatcher.domain.model.SearchCategoryList
import com.calvotor.segacatcher.global.Prefs
import com.calvotor.segacatcher.infrastructure.entity.ErrorResponse
import com.calvotor.segacatcher.infrastructure.entity.GetLoginResponse
import com.calvotor.segacatcher.infrastructure.entity.GetMarketStatusResponse
import com.calvotor.segacatcher.infrastructure.entity.GetOfferWallUrlResponse
import com.calvotor.segacatcher.infrastructure.entity.GetPrizeWithPrizeIdResponse
import com.calvotor.segacatcher.infrastructure.entity.GetPrizesDaiPlayStatusResponse
import com.calvotor.segacatcher.infrastructure.entity.GetPrizesResponse
import com.calvotor.segacatcher.infrastructure.entity.GetPrizesSearchCategoryListResponse
import com.calvotor.segacatcher.infrastructure.entity.GetPrizesSearchResponse
import com.calvotor.segacatcher.infrastructure.entity.GetPrizesSearchResultResponse
import com.calvotor.segacatcher.infrastructure.entity.GetRankingPrizesResponse
import com.calvotor.segacatcher.infrastructure.entity.GetStockCountResponse
import com.calvotor.segacatcher.infrastructure.entity.GetTicketSpInfoResponse
import com.calvotor.segacatcher.infrastructure.entity.GetTodayRewardCountResponse
import com.calvotor.segacatcher.infrastructure.entity.request.BrazePlayRequestBody
import com.calvotor.segacatcher.infrastructure.entity.request.BrazePrizeGetRequestBody
import com.calvotor.segacatcher.infrastructure.entity.request.LoginRequestBody
import android.os.Build
import io.ktor.client.HttpClient

/**
 * The endpoint string is prefixed to every path, so it must not end with a slash, or URLs come out
 * with a double slash.
 */
internal class PrizesApi(
  private val httpClient: HttpClient,
  private val endpoint: String,
  private val prefs: Prefs,
  private val crashlyticsRepository: CrashlyticsRepository,
) : GigoApi {

  /**
   * Used only as the throwable callback handed to toPrizesResult in getPrizes, which sends those
   * throwables to crash reporting.
   */
  private fun reportError(t: Throwable) {
    crashlyticsRepository.recordException(t)
  }

  companion object {
    /**
     * Shared fixed value sent as partner_code by getMarketStatus and getTicketSpInfo, and as
     * partnerCode in the login body.
     */
    private const val partnerCode = 8
  }

  /**
   * Both arguments go into the path instead of the query: prizeId 12 and userKey "abc" give
   * endpoint + "/prizes/12/stock/abc", with an empty params map.
   */
  override suspend fun getStockCount(prizeId: Int, userKey: String): Int {
    val res = httpClient.fetchResponse<GetStockCountResponse>(
      url = endpoint + "/prizes/%s/stock/%s".format(prizeId, userKey),
      params = mapOf(),
      prefs = prefs,
    )

    return res.data.stock
  }

  /**
   * Unlike most methods below, the user id and key come from the arguments here, and userId is
   * sent as a String.
   */
  override suspend fun getRankingPrizes(userId: String, userKey: String): RankingPrizes {
    val params = mapOf(
      "user_id" to userId,
      "user_key" to userKey,
      "device_type" to "ggp",
    )

    val res = httpClient.fetchResponse<GetRankingPrizesResponse>(
      url = endpoint + "/prizes/ranking",
      params = params,
      prefs = prefs
    )
    return res.toRankingPrizes()
  }

  /**
   * The third argument passes prefs positionally. Both values are clamped with coerceAtLeast(0),
   * so a server count of -1 becomes 0 while 3 stays 3.
   */
  override suspend fun getTodayRewardCount(userKey: String, userId: Int): TodayRewardCount {
    val res = httpClient.fetchResponse<GetTodayRewardCountResponse>(
      url = endpoint + "/iron_source/reward_count/today",
      params = mapOf(
        "user_key" to userKey,
        "user_id" to userId
      ),
      prefs
    )
    return TodayRewardCount(count = res.data.count.coerceAtLeast(0), rewardAmount = res.data.rewardAmount.coerceAtLeast(0))
  }

  /**
   * Credentials are taken from Prefs at call time, so a change to Prefs affects the next call.
   */
  override suspend fun getSearchCategoryList(): SearchCategoryList {
    val params = mapOf(
      "user_id" to prefs.userId,
      "user_key" to prefs.userKey,
      "device_type" to "ggp",
    )

    val res = httpClient.fetchResponse<GetPrizesSearchCategoryListResponse>(
      url = endpoint + "/prizes/search_category_list",
      params = params,
      prefs = prefs
    )
    return res.toSearchCategoryList()
  }

  /**
   * Sends no user id or key. The language is sent as the string form of prefs.userLang, and the
   * version value is a fixed literal.
   */
  override suspend fun getMarketStatus(): MarketStatus {
    val params = mapOf(
      "partner_code" to partnerCode,
      "version" to "6.3.2",
      "lang" to prefs.userLang.toString(),
    )

    val res = httpClient.fetchResponse<GetMarketStatusResponse>(
      url = endpoint + "/comm/start",
      params = params,
      prefs = prefs
    )
    return res.data.toMarketStatus()
  }

  override suspend fun getPrizes(
    userId: String,
    userKey: String,
    banner: Boolean,
    categoryId: Int?,
    recommendTestPattern: String?
  ): Prizes {
    // The map is typed Any? so that Int, Boolean and String values can share it. The optional keys
    // are added only when their value is non-null, so with categoryId null and
    // recommendTestPattern "B" the map holds six entries and no category_id. ranking is always
    // sent as true.
    val params = buildMap<String, Any?> {
      put("user_id", userId)
      put("user_key", userKey)
      put("device_type", "ggp")
      put("banner", banner)
      put("ranking", true)
      if (categoryId != null) {
        put("category_id", categoryId)
      }
      if (recommendTestPattern != null) {
        put("recommend_test_pattern", recommendTestPattern)
      }
    }

    val res = httpClient.fetchResponse<GetPrizesResponse>(
      url =  endpoint + "/prizes",
      params = params,
      prefs = prefs
    )

    return res.toPrizesResult { reportError(it) }
  }

  /**
   * The OS version comes from Build.VERSION.RELEASE on the running device instead of from the
   * request, and codeType is fixed at 5. Every other field is copied from the request.
   */
  override suspend fun login(request: GigoRequest): LoginData {
    val body = LoginRequestBody(
      adid = request.adId,
      partnerCode = partnerCode,
      deviceId = request.deviceId,
      deviceOsVersion = Build.VERSION.RELEASE,
      deviceModel = request.model,
      appVersion = request.appVersion,
      deviceManufacturer = request.manufacturer,
      locale = request.locale,
      packageName = request.packageName,
      timezone = request.timezone,
      ipAddress = request.ipAddress,
      osType = request.osType,
      codeType = 5,
      userId = request.userId,
      password = request.password,
      userKey = request.userKey,
      gendaKey = request.gendaKey,
    )

    // persistCookies = true is passed only on this call, so cookies are saved only from the login
    // response.
    val res =
      httpClient.postResponse<GetLoginResponse, LoginRequestBody>(endpoint + "/ggp/member/login", body, prefs, persistCookies = true)
    return res.toLoginData()
  }

  /**
   * The tracking_id comes from prefs.adid, while the user id and key come from the arguments.
   */
  override suspend fun getOfferWallUrl(userId: Int, userKey: String): OfferWallUrl {
    val params = mapOf(
      "user_id" to userId,
      "user_key" to userKey,
      "device_type" to "ggp",
      "tracking_id" to prefs.adid
    )

    val res = httpClient.fetchResponse<GetOfferWallUrlResponse>(
      url = endpoint + "/skyflag/ow",
      params = params,
      prefs = prefs
    )

    return OfferWallUrl(result = res.result, url = res.data.url)
  }

  /**
   * The response is decoded as Unit, so nothing is returned to the caller. The prize id is sent in
   * the prize_uuid field.
   */
  override suspend fun sendBrazePlay(prizeId: Int, playCount: Int) {
    val body = BrazePlayRequestBody(
      user_key = prefs.userKey,
      user_id = prefs.userId,
      prize_uuid = prizeId,
      play_count = playCount,
    )

    httpClient.postResponse<Unit, BrazePlayRequestBody>(
      url =  endpoint + "/braze/goc_play",
      body = body,
      prefs = prefs
    )
  }

  /**
   * Unlike in getPrizes, null criteria fields stay in the map as null values and are handed to
   * fetchResponse as they are. The keyword list is joined with spaces, for example ["red","cat"]
   * becomes "red cat". The id lists are joined with commas, for example genreIds [3,7] becomes
   * "3,7". page is also passed to the mapper.
   */
  override suspend fun searchPrizes(page: Int, categoryId: Int?, query: PrizesSearchCriteria): PrizePagingList {
    val params = mapOf(
      "user_id" to prefs.userId,
      "user_key" to prefs.userKey,
      "device_type" to "ggp",
      "page" to page,
      "category_id" to categoryId,
      "keyword" to query.keyword?.joinToString(" "),
      "new_prizes" to query.shouldReturnNewPrizes,
      "character_id" to query.characterId,
      "genre_ids" to query.genreIds?.joinToString(","),
      "tag_ids" to query.tagIds?.joinToString(","),
      "playtype_ids" to query.playTypeIds?.joinToString(",")
    )

    val res = httpClient.fetchResponse<GetPrizesSearchResponse>(
      url =  endpoint + "/prizes/search",
      params = params,
      prefs = prefs
    )

    return res.toPrizeSearchResult(page)
  }

  /**
   * Uses the same search endpoint as searchPrizes, but sends only the recommend pattern and page
   * instead of the criteria fields.
   */
  override suspend fun searchPrizesByRecommendPattern(
    page: Int,
    recommendTestPattern: String
  ): PrizePagingList {
    val params = mapOf(
      "user_id" to prefs.userId,
      "user_key" to prefs.userKey,
      "device_type" to "ggp",
      "page" to page,
      "recommend_test_pattern" to recommendTestPattern,
    )

    val res = httpClient.fetchResponse<GetPrizesSearchResponse>(
      url = endpoint + "/prizes/search",
      params = params,
      prefs = prefs
    )

    return res.toPrizeSearchResult(page)
  }

  /**
   * Takes its credentials from the arguments and adds partner_code, unlike the Prefs-based prize
   * calls.
   */
  override suspend fun getTicketSpInfo(userKey: String, userId: Int): UserTicketSp {
    val params = mapOf(
      "user_id" to userId,
      "user_key" to userKey,
      "partner_code" to partnerCode,
    )

    val res = httpClient.fetchResponse<GetTicketSpInfoResponse>(
      url = endpoint + "/ggp/user_assets",
      params = params,
      prefs = prefs
    )

    return res.toTicketSpInfo()
  }

  override suspend fun getDaiPlayStatus(): List<PrizePlayStatus> {
    val params = mapOf(
      "user_id" to prefs.userId,
      "user_key" to prefs.userKey,
      "device_type" to "ggp",
    )

    val res = httpClient.fetchResponse<GetPrizesDaiPlayStatusResponse>(
      url = endpoint + "/prizes/dai_play_status",
      params = params,
      prefs = prefs
    )

    return res.toPrizeStatuses()
  }

  /**
   * The string id goes into the path, and the result is mapped from the nested data.prize object
   * instead of from the whole response.
   */
  override suspend fun getPrizeById(prizeId: String): Prize {
    val params = mapOf(
      "user_id" to prefs.userId,
      "user_key" to prefs.userKey,
      "device_type" to "ggp",
    )

    val res = httpClient.fetchResponse<GetPrizeWithPrizeIdResponse>(
      url = endpoint + "/prizes/search/%s".format(prizeId),
      params = params,
      prefs = prefs
    )

    return res.data.prize.toPrize()
  }

  /**
   * Encodes the criteria the same way as searchPrizes, but sends no page or category_id. Changing
   * the encoding in only one of the two methods makes them send different filters.
   */
  override suspend fun countSearchResults(query: PrizesSearchCriteria): Int {
    val res = httpClient.fetchResponse<GetPrizesSearchResultResponse>(
      url = endpoint + "/prizes/search_results",
      params = mapOf(
        "user_id" to prefs.userId,
        "user_key" to prefs.userKey,
        "device_type" to "ggp",
        "keyword" to query.keyword?.joinToString(" "),
        "new_prizes" to query.shouldReturnNewPrizes,
        "character_id" to query.characterId,
        "genre_ids" to query.genreIds?.joinToString(","),
        "tag_ids" to query.tagIds?.joinToString(","),
        "playtype_ids" to query.playTypeIds?.joinToString(",")
      ),
      prefs = prefs
    )

    return res.toSearchResultValue()
  }

  /**
   * Follows the same pattern as sendBrazePlay but sends no play count. The response is decoded as
   * Unit.
   */
  override suspend fun sendBrazePrizeGet(prizeId: Int) {
    val body = BrazePrizeGetRequestBody(
      user_key = prefs.userKey,
      user_id = prefs.userId,
      prize_uuid = prizeId
    )

    httpClient.postResponse<Unit, BrazePrizeGetRequestBody>(
      url = endpoint + "/braze/goc_prize_get",
      body = body,
      prefs = prefs
    )
  }
}
