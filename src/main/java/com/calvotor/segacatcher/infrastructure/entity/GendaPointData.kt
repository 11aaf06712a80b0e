package com.calvotor.segacatcher.infrastructure.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GendaPointInfoData(
    @SerialName("is_genda_id_user") val isGendaIdUser: Boolean,
    @SerialName("available_points") val availablePoints: Int,
    @SerialName("genda_point_page_url") val gendaPointPageUrl: String = "",
    @SerialName("genda_point_combo_url") val gendaPointComboUrl: String = "",
)

@Serializable
data class GendaPointSimulateV2Data(
    @SerialName("current_return_rate") val currentReturnRate: String,
    @SerialName("future_return_rate") val futureReturnRate: String,
    @SerialName("future_awarded_points") val futureAwardedPoints: Int,
)
