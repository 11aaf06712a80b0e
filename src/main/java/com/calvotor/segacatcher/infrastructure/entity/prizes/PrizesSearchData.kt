package com.calvotor.segacatcher.infrastructure.entity.prizes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PrizesSearchData(
    @SerialName("total_count")
    val totalCount: Int,
    @SerialName("prize_list")
    val prizeList: List<Prize>,
)

@Serializable
data class TotalCount(
    @SerialName("total_count")
    val value: Int,
)
