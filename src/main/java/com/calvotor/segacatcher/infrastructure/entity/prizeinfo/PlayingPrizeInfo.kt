package com.calvotor.segacatcher.infrastructure.entity.prizeinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlayingPrizeInfo(
    @SerialName("name") val name: String,
    @SerialName("description") val description: String = "",
    @SerialName("content") val content: String = "",
    @SerialName("image_url") val imageUrl: String = "",
    @SerialName("start_date") val startDate: String = "",
    @SerialName("got_prize_count") val gotPrizeCount: Int = 0,
)
