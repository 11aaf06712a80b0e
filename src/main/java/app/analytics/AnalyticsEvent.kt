package app.analytics

/**
 * Firebase Analytics のイベント名
 */
enum class AnalyticsEvent {
    VIEW_ITEM_LIST,
    VIEW_CATEGORY_ALL,
    VIEW_BOOTH_ALL,
    VIEW_BANNER,
    VIEW_GAME,
    VIEW_RECOMMEND,
    CLICK_PLAY_BUTTON,
    CLICK_BOOTH_CHANGE,
    CLICK_RECOMMEND,
    CLICK_RANKING_PRIZE,
    CLICK_DAILY_BONUS_VIEW_BUTTON,
    CLICK_DAILY_BONUS_CANCEL_BUTTON,
    GET_PRIZE,
    SHIPPING_PRIZE,
    REGISTER_SMS,
    REGISTER_MEMBER,
    PURCHASE_COMPLETE,
    PURCHASE_INCOMPLETE,
    SEARCH_QUERY,
    PUSH_PERMISSION_OK,
    PUSH_PERMISSION_NG,
    ;

    val eventName: String = name.lowercase()
}

/**
 * イベントのパラメーター名
 */
enum class AnalyticsParam {
    PARAM_KEY_USER_ID,
    PARAM_KEY_PRIZE_ID,
    PARAM_KEY_PRIZE_TYPE,
    PARAM_KEY_PRIZE_NAME,
    PARAM_KEY_PRIZE_COUNT,
    PARAM_KEY_RECOMMEND_ID,
    PARAM_KEY_RANKING_TYPE,
    PARAM_KEY_PLAY_STATUS,
    PARAM_KEY_INDEX,
    PARAM_KEY_PRICE,
    PARAM_KEY_CURRENCY,
    PARAM_KEY_ERROR,
    PARAM_KEY_FROM,
    PARAM_KEY_QUERY,
    PARAM_KEY_SEARCH_QUERY,
    PARAM_KEY_BANNER_TITLE,
    PARAM_KEY_HIGHER_LEVEL_CATEGORY,
    PARAM_KEY_CATEGORY,
    ;

    val key: String = name.removePrefix("PARAM_KEY_").lowercase()
}

/**
 * 独自に集計するイベント
 */
enum class CustomEvent {
    NOTEWORTHY_STATE_TRACKING,
    RESERVE_INVALID_EVENT_FROM_BOOTH,
    ;

    val eventName: String = name.lowercase()
}

/**
 * 購入が完了しなかった理由
 */
enum class PurchaseError(val message: String) {
    CANCEL("cancel"),
    NO_RESPONSE("no response"),
    PENDING("pending"),
    FAILED_PURCHASE("failed purchase"),
}

/**
 * ユーザープロパティ名
 */
enum class UserProperty {
    USER_ID,
    RECOMMEND_TEST_PATTERN,
    LAST_PLAYED_PRIZE,
    ;

    val key: String = name.lowercase()
}
