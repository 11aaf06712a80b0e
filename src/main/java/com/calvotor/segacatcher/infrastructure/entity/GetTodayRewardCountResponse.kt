package com.calvotor.segacatcher.infrastructure.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetTodayRewardCountResponse(
    val result: String,
    val message: String,
    val data: TodayRewardCountData,
)

@Serializable
data class TodayRewardCountData(
    @SerialName("count")
    val count: Int,
    @SerialName("rewardAmount")
    val rewardAmount: Int,
)
