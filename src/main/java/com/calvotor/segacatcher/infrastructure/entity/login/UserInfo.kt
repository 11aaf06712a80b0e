package com.calvotor.segacatcher.infrastructure.entity.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(
    @SerialName("id") val id: Int,
    @SerialName("key") val key: String,
    @SerialName("user_name") val userName: String = "",
    @SerialName("point") val point: String = "0",
    @SerialName("level") val level: String = "0",
    @SerialName("email") val email: String = "",
    @SerialName("phone") val phone: String = "",
    @SerialName("locale") val locale: String = "",
    @SerialName("country") val country: Int = 0,
    @SerialName("is_premium") val isPremium: Boolean = false,
    @SerialName("genda_id") val gendaId: String = "",
)

@Serializable
data class News(
    @SerialName("id") val id: Int = 0,
    @SerialName("title") val title: String = "",
    @SerialName("url") val url: String = "",
)
