/*
 * Serializable request body pairing an item id with an integer genda point value, using the serial
 * names item_id and genda_point.
 */
package com.calvotor.segacatcher.infrastructure.entity.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GendaPointSimulateRequestBody(
    @SerialName("item_id")
    val itemId: String,
    @SerialName("genda_point")
    val gendaPoint: Int,
)
