package com.calvotor.segacatcher.infrastructure.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OfferWallUrl(
    @SerialName("url")
    val url: String,
)
