package com.calvotor.segacatcher.infrastructure.entity

import com.calvotor.segacatcher.infrastructure.entity.prizes.Prize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RankingPrizesData(
    @SerialName("weekly")
    val weekly: List<Prize>,
    @SerialName("daily")
    val daily: List<Prize>,
)
