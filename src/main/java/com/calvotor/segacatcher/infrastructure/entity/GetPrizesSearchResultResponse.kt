/*
 * Holds a decoded response whose data part is a total count.
 */
package com.calvotor.segacatcher.infrastructure.entity

import com.calvotor.segacatcher.infrastructure.entity.prizes.TotalCount
import kotlinx.serialization.Serializable

/**
 * Decoding fails if result, message or data is absent, because none has a default.
 */
@Serializable
data class GetPrizesSearchResultResponse(
    val result : String,
    val message : String,
    val data : TotalCount
)
