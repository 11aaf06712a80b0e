/*
 * Holds a kotlinx.serialization model that maps snake_case JSON keys to Kotlin properties through
 * SerialName, so a whole JSON object decodes into one immutable value.
 */
package com.calvotor.segacatcher.infrastructure.entity.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the last two flags have defaults, so their keys may be absent and decode as false; any
 * other missing key fails decoding with a SerializationException. Widths and heights stay strings,
 * not numbers.
 */
@Serializable
data class LoginData(
    @SerialName("user_info") val userInfo: List<UserInfo>,
    @SerialName("news_list") val newsList: List<News>,
    @SerialName("banner_width") val bannerWidth: String,
    @SerialName("banner_height") val bannerHeight: String,
    @SerialName("product_img_width") val productImageWidth: String,
    @SerialName("product_img_height") val productImageHeight: String,
    @SerialName("event_no") val eventNo: String,
    @SerialName("notice_no") val noticeNo: String,
    @SerialName("delivery_no") val deliveryNo: String,
    @SerialName("popup_news") val popupNews: Boolean,
    @SerialName("agreement_list") val agreementList: List<String>,
    @SerialName("login_bonus") val loginBonus: List<String>,
    @SerialName("need_terms_consent") val needTermsConsent: Boolean = false,
    @SerialName("show_gendaid_migration_dialog") val showGendaIdMigrationDialog: Boolean = false,
)
