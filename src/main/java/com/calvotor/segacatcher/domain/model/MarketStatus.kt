package com.calvotor.segacatcher.domain.model

import app.model.AppUpdateType

/**
 * 配信状況 (GET /comm/start の market_status)
 */
sealed interface MarketStatus {
    // 未判定
    object Unknown : MarketStatus

    // 配信状況を取得できなかった
    object Normal : MarketStatus

    object Idle : MarketStatus

    data class Open(val updateType: AppUpdateType) : MarketStatus

    data class Close(val maintenanceMessage: String) : MarketStatus

    data class InternalMaintenance(val maintenanceMessage: String) : MarketStatus

    data class FullMaintenance(val htmlSource: String?) : MarketStatus
}
