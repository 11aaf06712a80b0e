package com.calvotor.segacatcher.infrastructure.entity

import com.calvotor.segacatcher.infrastructure.entity.prizes.PlayStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetPrizesDaiPlayStatusResponse(
    val result: String,
    val message: String,
    val data: DaiPlayStatusData,
)

@Serializable
data class DaiPlayStatusData(
    @SerialName("daiPlayStatusList")
    val daiPlayStatusList: List<DaiPlayStatus>,
)

@Serializable
data class DaiPlayStatus(
    @SerialName("id")
    val id: String,
    @SerialName("status")
    val status: PlayStatus,
)
