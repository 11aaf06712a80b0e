package com.valnorex.rakuten.global;

/**
 * ログイン方法。id は OAuth ログイン API の並び（Activity_Base.requestApiOAuthLogin の oauthUrlList）の添字、
 * providerName は Web の登録ページに渡すログイン種別。
 */
public enum SNSLoginType {
    NONE(0, "email"),
    LINE(1, "line"),
    FACE_BOOK(2, "facebook"),
    GOOGLE(3, "google"),
    TWITTER(4, "twitter"),
    YAHOO(5, "yahoo"),
    COG(6, "cog"),
    APPLE(7, "apple");

    private final int id;
    private final String providerName;

    SNSLoginType(int id, String providerName) {
        this.id = id;
        this.providerName = providerName;
    }

    public int getId() {
        return id;
    }

    public String getProviderName() {
        return providerName;
    }
}
