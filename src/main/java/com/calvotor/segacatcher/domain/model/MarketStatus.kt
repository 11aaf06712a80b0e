package com.calvotor.segacatcher.domain.model

import app.model.AppUpdateType

/**
 * 起動時の市場（メンテナンス）状態（/comm/start）
 */
sealed interface MarketStatus {
    /** 未判定 */
    data object Unknown : MarketStatus

    /** 通常（更新種別つき） */
    data class Open(val updateType: AppUpdateType) : MarketStatus

    /** 閉鎖中 */
    data class Close(val maintenanceMessage: String) : MarketStatus

    /** 社内メンテナンス中 */
    data class InternalMaintenance(val maintenanceMessage: String) : MarketStatus

    /** 全体メンテナンス中（メンテナンス画面のHTML） */
    data class FullMaintenance(val htmlSource: String?) : MarketStatus

    data object Normal : MarketStatus

    data object Idle : MarketStatus
}
