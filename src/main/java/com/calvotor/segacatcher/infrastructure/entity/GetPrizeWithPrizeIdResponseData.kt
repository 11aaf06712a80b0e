package com.calvotor.segacatcher.infrastructure.entity

import com.calvotor.segacatcher.infrastructure.entity.prizes.Prize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetPrizeWithPrizeIdResponseData(
    @SerialName("prize")
    val prize: Prize,
)
