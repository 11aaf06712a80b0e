package com.calvotor.segacatcher.infrastructure.entity.prizes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubCategory(
    @SerialName("id")
    val id: String? = null,
    @SerialName("title")
    val title: String? = null,
    @SerialName("prize_list")
    val prizeList: List<Prize>,
)
