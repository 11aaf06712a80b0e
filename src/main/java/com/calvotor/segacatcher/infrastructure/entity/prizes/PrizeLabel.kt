package com.calvotor.segacatcher.infrastructure.entity.prizes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PrizeLabel(
    @SerialName("text")
    val text: String,
    @SerialName("text_color")
    val textColor: String,
    @SerialName("background_color")
    val backgroundColor: String,
)
