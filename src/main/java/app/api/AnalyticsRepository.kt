package app.api

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.CustomEvent
import app.analytics.PurchaseError
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.domain.model.RecentPlayedPrizeIds
import com.calvotor.segacatcher.domain.model.SubCategory

/**
 * 分析イベントの送信（実装は app.velrovan.data.FirebaseAnalyticsLogger）
 */
interface AnalyticsRepository {
    fun logAnalyticsEvent(event: AnalyticsEvent, parameters: Map<AnalyticsParam, Any?>? = null)

    fun logPurchase(
        product: Double?,
        productId: String?,
        error: PurchaseError?,
        errorCode: String? = null,
        message: String? = null,
    )

    fun logSubCategoryList(userId: Int, subCategory: SubCategory, parentCategoryName: String, prizeList: List<Prize>)

    fun setUserPropertyRecommendTestPattern(testPattern: String)

    fun setUserPropertyLastPlayedPrize(recentPlayedPrizeIds: RecentPlayedPrizeIds)

    fun logCustomEvent(event: CustomEvent, parameters: Map<String, Any?>?)

    fun logPrizeRelated(event: AnalyticsEvent, prizeId: Int? = null, prizeType: Int? = null, from: String? = null)

    fun setUserId(userId: String)

    fun sendCategoryList(userId: Int, category: Category)

    fun sendHomeList(userId: Int, homeTitle: String, categoryList: List<Category>)

    fun sendSearch(query: String, resultCount: Int, isFromTop: Boolean, categoryList: List<String>)

    fun sendScreenMove(screenName: String, ver: String)
}
