/*
 * Models a prize lookup reply as a result, a message and its data payload.
 */
package com.calvotor.segacatcher.infrastructure.entity

import kotlinx.serialization.Serializable

@Serializable
data class GetPrizeWithPrizeIdResponse (
    val result: String,
    val message: String,
    val data: GetPrizeWithPrizeIdResponseData
)
