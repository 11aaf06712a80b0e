/*
 * Turns app analytics calls into Firebase Analytics events and user properties. Most methods start
 * from createBundle, which adds the stored user id, then add their own parameters and log one
 * event. The three list methods log VIEW_ITEM_LIST with a bundle built by PrizeItemListForLog
 * instead. All methods share one Firebase instance, which is fetched lazily.
 */
package app.velrovan.data

import android.content.Context
import android.os.Bundle
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.CustomEvent
import app.analytics.PurchaseError
import app.analytics.UserProperty
import app.api.AnalyticsRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.calvotor.segacatcher.analytics.firebase.model.PrizeItemListForLog
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.domain.model.RecentPlayedPrizeIds
import com.calvotor.segacatcher.domain.model.SubCategory
import com.calvotor.segacatcher.global.Prefs
import java.io.Serializable

/**
 * Firebase-backed analytics logger.
 */
class FirebaseAnalyticsLogger(
    private val context: Context,
    private val prefs: Prefs,
) : AnalyticsRepository {

    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context)
    }

    /**
     * Every non-null parameter is copied into the bundle under its enum key. A parameter that uses
     * the user id key overwrites the value put there by createBundle.
     */
    override fun logAnalyticsEvent(event: AnalyticsEvent, parameters: Map<AnalyticsParam, Any?>?) {
        val bundle = createBundle()
        parameters?.forEach { (key, value) ->
            // Skip empty recommend IDs
            if (key == AnalyticsParam.PARAM_KEY_RECOMMEND_ID && (value as? String).isNullOrEmpty()) return@forEach
            // Int is matched before Serializable because a boxed Int is also Serializable. Null
            // values, and values of any type outside these branches, are silently dropped.
            when (value) {
                is Int -> bundle.putInt(key.key, value)
                is String -> bundle.putString(key.key, value)
                is Serializable -> bundle.putSerializable(key.key, value)
            }
        }
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    /**
     * A null error logs a completed purchase; any other value logs an incomplete one. The price is
     * stored as its Double string, so 120.0 becomes "120.0", and productId goes under the currency
     * key.
     */
    override fun logPurchase(
        product: Double?,
        productId: String?,
        error: PurchaseError?,
        errorCode: String?,
        message: String?,
    ) {
        val bundle = createBundle()
        product?.let { bundle.putString(AnalyticsParam.PARAM_KEY_PRICE.key, it.toString()) }
        bundle.putString(AnalyticsParam.PARAM_KEY_CURRENCY.key, productId)

        val (event, errorMessage) = when (error) {
            null -> AnalyticsEvent.PURCHASE_COMPLETE to null
            else -> AnalyticsEvent.PURCHASE_INCOMPLETE to error.message
        }
        // Each detail that is present is appended to the text built so far. For example, error
        // message "failed", errorCode "7" and message "busy" give "failed code=7 message=busy".
        var errorText: String? = errorMessage
        if (errorCode != null) errorText = "$errorText code=$errorCode"
        if (message != null) errorText = "$errorText message=$message"
        if (errorText != null) bundle.putString(AnalyticsParam.PARAM_KEY_ERROR.key, errorText)
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    /**
     * Both the bundle and the user id come from PrizeItemListForLog and the caller's userId, not
     * from createBundle.
     */
    override fun logSubCategoryList(userId: Int, subCategory: SubCategory, parentCategoryName: String, prizeList: List<Prize>) {
        val bundle = PrizeItemListForLog.newInstance(
            userId,
            PrizeItemListForLog.ListType.SubCategoryList(subCategory, parentCategoryName, prizeList),
        ).toBundle()
        firebaseAnalytics.logEvent(AnalyticsEvent.VIEW_ITEM_LIST.eventName, bundle)
    }

    override fun setUserPropertyRecommendTestPattern(testPattern: String) {
        firebaseAnalytics.setUserProperty(UserProperty.RECOMMEND_TEST_PATTERN.key, testPattern)
    }

    override fun setUserPropertyLastPlayedPrize(recentPlayedPrizeIds: RecentPlayedPrizeIds) {
        // An empty list returns before any user property is set.
        if (recentPlayedPrizeIds.prizeIdList.isEmpty()) return
        firebaseAnalytics.setUserProperty(UserProperty.LAST_PLAYED_PRIZE.key, recentPlayedPrizeIds.getCommaSeparatedString())
    }

    /**
     * Follows the same copying rules as logAnalyticsEvent, but the keys are raw strings and
     * recommend ids are not filtered.
     */
    override fun logCustomEvent(event: CustomEvent, parameters: Map<String, Any?>?) {
        val bundle = createBundle()
        parameters?.forEach { (key, value) ->
            when (value) {
                is Int -> bundle.putInt(key, value)
                is String -> bundle.putString(key, value)
                is Serializable -> bundle.putSerializable(key, value)
            }
        }
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    override fun logPrizeRelated(event: AnalyticsEvent, prizeId: Int?, prizeType: Int?, from: String?) {
        val bundle = createBundle()
        prizeId?.let { bundle.putInt(AnalyticsParam.PARAM_KEY_PRIZE_ID.key, it) }
        // Prize type 16 is logged as "point" and any other value as "prize". A null argument
        // leaves its parameter out.
        prizeType?.let { bundle.putString(AnalyticsParam.PARAM_KEY_PRIZE_TYPE.key, if (it == 16) "point" else "prize") }
        from?.let { bundle.putString(AnalyticsParam.PARAM_KEY_FROM.key, it) }
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    /**
     * The same id is set as the Analytics user id and as a user property.
     */
    override fun setUserId(userId: String) {
        firebaseAnalytics.setUserId(userId)
        firebaseAnalytics.setUserProperty(UserProperty.USER_ID.key, userId)
    }

    override fun sendCategoryList(userId: Int, category: Category) {
        val bundle = PrizeItemListForLog.newInstance(
            userId,
            PrizeItemListForLog.ListType.CategoryList(category),
        ).toBundle()
        firebaseAnalytics.logEvent(AnalyticsEvent.VIEW_ITEM_LIST.eventName, bundle)
    }

    override fun sendHomeList(userId: Int, homeTitle: String, categoryList: List<Category>) {
        val bundle = PrizeItemListForLog.newInstance(
            userId,
            PrizeItemListForLog.ListType.HomeList(homeTitle, categoryList),
        ).toBundle()
        firebaseAnalytics.logEvent(AnalyticsEvent.VIEW_ITEM_LIST.eventName, bundle)
    }

    override fun sendSearch(query: String, resultCount: Int, isFromTop: Boolean, categoryList: List<String>) {
        // Join entries until the running length (each counted with a separator) exceeds 100
        val searchedWord = buildString {
            var currentCount = 0
            for ((index, helper) in categoryList.withIndex()) {
                // Each entry counts its length plus one. For example, ["a", "bc"] counts 2 and
                // then 5 and gives "a,bc". The first entry that pushes the total past 100 ends the
                // loop, so that entry and every one after it are dropped.
                currentCount += helper.length + 1
                if (currentCount > 100) break
                append(helper)
                if (index < categoryList.size - 1) append(",")
            }
        }

        val bundle = createBundle()
        bundle.putString(AnalyticsParam.PARAM_KEY_FROM.key, if (isFromTop) "top" else "search")
        // The raw query is cut to at most 100 characters.
        bundle.putString(AnalyticsParam.PARAM_KEY_QUERY.key, query.take(100))
        bundle.putString(AnalyticsParam.PARAM_KEY_SEARCH_QUERY.key, searchedWord)
        bundle.putInt(AnalyticsParam.PARAM_KEY_PRIZE_COUNT.key, resultCount)
        firebaseAnalytics.logEvent(AnalyticsEvent.SEARCH_QUERY.eventName, bundle)
    }

    /**
     * Uses literal keys and a literal event name instead of the enums, but the bundle still
     * carries the stored user id.
     */
    override fun sendScreenMove(screenName: String, ver: String) {
        val bundle = createBundle()
        bundle.putString("SCREEN_NAME", screenName)
        bundle.putString("APP_VER", ver)
        firebaseAnalytics.logEvent("CHANGE_SCREEN", bundle)
    }

    /**
     * Reads prefs.userId on every call, so a changed id shows up in the next event.
     */
    private fun createBundle(): Bundle = Bundle().apply {
        putInt(AnalyticsParam.PARAM_KEY_USER_ID.key, prefs.userId)
    }

    companion object
}
