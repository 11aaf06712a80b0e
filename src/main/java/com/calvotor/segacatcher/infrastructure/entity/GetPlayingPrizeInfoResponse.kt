/*
 * Models a playing prize info reply; since no property has a default, decoding needs the result,
 * message and data keys all present.
 */
package com.calvotor.segacatcher.infrastructure.entity

import com.calvotor.segacatcher.infrastructure.entity.prizeinfo.PlayingPrizeInfo
import kotlinx.serialization.Serializable

@Serializable
data class GetPlayingPrizeInfoResponse(
    val result: String,
    val message: String,
    val data: PlayingPrizeInfo
)
