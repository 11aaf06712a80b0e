/*
 * Same result, message and data shape as the point info wrapper, but it carries
 * GendaPointSimulateV2Data instead.
 */
package com.calvotor.segacatcher.infrastructure.entity

import kotlinx.serialization.Serializable

@Serializable
data class GetGendaPointSimulateV2Response(
    val result: String,
    val message: String,
    val data: GendaPointSimulateV2Data
)
