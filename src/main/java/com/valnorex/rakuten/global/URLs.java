package com.valnorex.rakuten.global;

/**
 * API（Constants.HOST）と Web ページ（Constants.WEBVIEW_HOST、多くは /{言語} の後ろ）のパス
 */
public enum URLs {
    // API
    MARKET_STATUS("/comm/start"),
    EMAIL_LOGIN("/ggp/member/login"),
    URL_TICKER("/comm/ticker"),
    USERPOINT("/ggp/user_point"),
    GAME_LIST("/ggp/game_list"),
    POLLING_GAME_LIST("/ggp/game_list/polling"),
    PURCHASE_ITEM("/ggp/purchase/item"),
    CONSUME_ITEM("/ggp/purchase/consume"),
    CONSUME_NG("/ggp/purchase/consume_ng"),

    // OAuth ログイン API（WEBVIEW_HOST）
    EMAIL_MENBER("/api/login/member"),
    OAUTH_LOGIN_LINE("/api/login/line"),
    OAUTH_LOGIN_FB("/api/login/facebook"),
    OAUTH_LOGIN_GOOGLE("/api/login/google"),
    OAUTH_LOGIN_TW("/api/login/twitter"),
    OAUTH_LOGIN_YAHOO("/api/login/yahoo"),
    OAUTH_LOGIN_COG("/api/login/cog"),
    OAUTH_LOGIN_APPLE("/api/login/apple"),

    // Web ページ
    URL_SUPPORT("/support"),
    URL_PURCHASE("/purchase"),
    URL_MYPAGE("/mypage"),
    URL_DELIVERY("/mypage/delivery-order"),
    URL_NEWS("/news"),
    URL_LOGIN("/login"),
    URL_LOGIN_COG("/login/cog"),
    URL_TUTORIAL("/tutorial"),
    URL_ASK("/support/contact"),
    URL_AGREEMENT_PRIVACY_POLICY("/agreement/privacy-policy"),
    URL_AGREEMENT_TERMS("/agreement/terms"),
    // 書式: host, 言語, ログイン種別, ニックネーム, メールアドレス, プロバイダID
    URL_REGISTED_OAUTH_FORMAT("%s/%s/register/%s?user_name=%s&user_email=%s&provider_id=%s"),
    OVERLAY_NEWS("/news/overlay"),
    OVERLAY_GIFT_INFO("/gift-info/overlay"),
    OVERLAY_LAW("/law/overlay"),
    HOT_TO_USE("/how-to-use");

    private final String value;

    URLs(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
