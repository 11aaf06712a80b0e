package com.valnorex.rakuten.JsonParse;

/**
 * Server market state; which of the URL or message applies depends on market_status.
 */
public class MarketStatus {
    public int market_status;  // 市場ステータス　0：既存, 1：ゾーン切替、2：メンテ
    public String webview_url;  // 「ゾーン切替」のWebView表示用URL
    public String maintenance_message;  // 「メンテ中」のメッセージ
    public int update_type;  // アップデート種別
    public String update_url;  // ストアダウンロードURL
}
