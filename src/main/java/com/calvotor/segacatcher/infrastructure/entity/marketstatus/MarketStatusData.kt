package com.calvotor.segacatcher.infrastructure.entity.marketstatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MarketStatusData(
    @SerialName("market_status")
    val marketStatusValue: Int,
    @SerialName("maintenance_message")
    val maintenanceMessage: String = "",
    @SerialName("update_type")
    val updateType: Int = 0,
    @SerialName("update_url")
    val updateUrl: String = "",
)
