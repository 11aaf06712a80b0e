package com.calvotor.segacatcher.global

/**
 * WebView で開くページのパス（WEBVIEW_HOST/{言語} の後ろに付ける）
 */
enum class URLs(val value: String) {
    URL_LOGIN("/login"),
    URL_REGISTER("/register"),
    URL_BAN_ACCOUNT("/ban"),
    URL_MYPAGE("/mypage"),
    URL_SUPPORT("/support"),
    URL_PRIZE_HISTORY("/prize-history"),
    URL_PURCHASE("/purchase"),
    URL_DELIVERY("/mypage/delivery-order"),
    URL_ASK("/support/contact"),
    URL_AGREEMENT_TERMS_AND_PRIVACY_POLICY("/agreement"),
    OVERLAY_NEWS("/news/overlay"),
    URL_GENDA_ID_PAGE("/genda-id"),
    URL_GENDA_ID_WITHDRAWAL("/genda-id/withdrawal"),

    // ユーザーIDを埋め込む書式（WEBVIEW_HOST の直後に付ける）
    URL_REGISTER_LOGIN_ID("/mypage/login-id?user_id=%s"),
    ;

    /**
     * ユーザーの言語つきの絶対URL
     */
    fun absoluteString(): String = Endpoint.WEBVIEW_HOST + "/" + Prefs.getInstance().userLang + value
}
