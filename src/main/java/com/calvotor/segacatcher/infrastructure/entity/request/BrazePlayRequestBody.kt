package com.calvotor.segacatcher.infrastructure.entity.request

import kotlinx.serialization.Serializable

@Serializable
data class BrazePlayRequestBody(
    val user_key: String,
    val user_id: Int,
    val prize_uuid: Int,
    val play_count: Int,
)

@Serializable
data class BrazePrizeGetRequestBody(
    val user_key: String,
    val user_id: Int,
    val prize_uuid: Int,
)
