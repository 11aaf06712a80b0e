package app.mapper

import app.model.AppUpdateType
import app.model.MaintenanceState
import com.calvotor.segacatcher.infrastructure.entity.marketstatus.MarketStatusData

fun MarketStatusData.toMarketStatus(): MaintenanceState {
    return when (marketStatusValue) {
        0 -> MaintenanceState.Close(maintenanceMessage)
        1 -> MaintenanceState.Open(
            AppUpdateType.of(
                updateType,
                updateUrl
            )
        )

        2 -> MaintenanceState.InternalMaintenance(
            maintenanceMessage
        )

        3 -> MaintenanceState.FullMaintenance(
            maintenanceMessage
        )

        else -> MaintenanceState.Idle
    }
}
