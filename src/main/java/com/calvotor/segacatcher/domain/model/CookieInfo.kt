/*
 * Holds the raw cookie strings for the PHP session, Laravel session and XSRF token. They are
 * extracted from a list of raw cookie data by substring matching, saved and restored as JSON, and
 * written into the Android CookieManager for an endpoint. Empty fields mean that cookie was never
 * captured and are skipped when applying.
 */
package com.calvotor.segacatcher.domain.model

import android.webkit.CookieManager

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * APIへのHTTPアクセスに必要な
 * クッキーの情報を抜き出して保持するdataクラス
 */
@Serializable
data class CookieInfo (

    val phpSessionId : String = "",
    val laravelSessionId: String = "",
    val xsrfToken: String = ""
){
    /**
     * 空でないトークンのみのリストを取得する
     */
    fun notEmptyFieldsList(): List<String>{
        // Each field holds a whole raw cookie string such as "PHPSESSID=abc; path=/", so blank
        // entries are dropped to avoid setting empty cookies.
        return listOf(phpSessionId, laravelSessionId, xsrfToken).filter { it.isNotEmpty() }
    }

    /**
     * CookieManagerにこのcookie情報を適用する
     */
    fun applyToCookieManager(endpoint: String) {
        val manager = CookieManager.getInstance()
        // This enables cookie acceptance on the shared singleton manager, not only for this
        // endpoint.
        manager.setAcceptCookie(true)
        for(cook in notEmptyFieldsList()){
            manager.setCookie(endpoint,cook)
        }

    }

    fun copyWithPhpSessionId(phpSessionId: String): CookieInfo {
        return this.copy(phpSessionId = phpSessionId)
    }

    fun toJsonString(): String = Json.encodeToString(this)

    companion object{

        /**
         * Json文字列からCookieInfoを生成する。
         * 解析に失敗した場合はnullを返す。
         */
        fun fromJsonString(jsonString: String): CookieInfo? {
            // Malformed JSON or mismatched fields throw during decoding, and that exception
            // becomes null.
            return runCatching {
                Json.decodeFromString<CookieInfo>(jsonString)
            }.getOrNull()
        }

        /**
         * cookieの生データのリストから
         * CookieInfoを生成する。
         */
        fun fromCookieDataList(cookieDataList: List<String>): CookieInfo {
            var data = CookieInfo()
            // Strings containing "delete" or lacking "=" are skipped, so "XSRF-TOKEN=deleted" is
            // ignored while "PHPSESSID=abc" is kept.
            cookieDataList.filterNot { cookieData ->
                cookieData.contains("delete") || cookieData.split("=").size <= 1
            }.forEach { cookieData ->
                when {
                    cookieData.contains("PHPSESSID") ->
                        data = data.copy(phpSessionId = cookieData)
                    cookieData.contains("XSRF-TOKEN") ->
                        data = data.copy(xsrfToken = cookieData)
                    cookieData.contains("laravel_session") ->
                        data = data.copy(laravelSessionId = cookieData)
                }
            }
            // Fields with no matching cookie remain empty strings.
            return data
        }

    }

}
