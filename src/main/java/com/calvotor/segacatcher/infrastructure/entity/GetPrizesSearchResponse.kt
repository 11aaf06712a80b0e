/*
 * Holds a decoded response that carries prize search data alongside a result and a message.
 */
package com.calvotor.segacatcher.infrastructure.entity

import com.calvotor.segacatcher.infrastructure.entity.prizes.PrizesSearchData
import kotlinx.serialization.Serializable

/**
 * All three keys are required when decoding, since none has a default.
 */
@Serializable
data class GetPrizesSearchResponse(
    val result : String,
    val message : String,
    val data : PrizesSearchData
)
