/*
 * Serializable request body with afid, an optional method that defaults to null, and an item id
 * whose serial name is item_id.
 */
package com.calvotor.segacatcher.infrastructure.entity.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckPurchasableRequestBody(
    val afid: String,
    val method: String? = null,
    @SerialName("item_id")
    val itemId: String
)
