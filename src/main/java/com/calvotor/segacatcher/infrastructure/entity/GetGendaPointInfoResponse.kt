/*
 * Serializable wrapper that holds a result string, a message and a GendaPointInfoData payload.
 */
package com.calvotor.segacatcher.infrastructure.entity

import kotlinx.serialization.Serializable

@Serializable
data class GetGendaPointInfoResponse(
    val result: String,
    val message: String,
    val data: GendaPointInfoData
)
