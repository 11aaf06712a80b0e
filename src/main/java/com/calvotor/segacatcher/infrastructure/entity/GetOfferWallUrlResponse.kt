/*
 * Pairs result and message strings with an OfferWallUrl payload in data.
 */
package com.calvotor.segacatcher.infrastructure.entity

import kotlinx.serialization.Serializable

@Serializable
data class GetOfferWallUrlResponse(
    val result: String,
    val message: String,
    val data: OfferWallUrl
)
