/*
 * Maps the numeric market status in MarketStatusData to a MarketStatus variant, carrying either
 * the maintenance message or update info.
 */
package app.mapper

import app.model.AppUpdateType
import com.calvotor.segacatcher.domain.model.MarketStatus
import com.calvotor.segacatcher.infrastructure.entity.marketstatus.MarketStatusData

fun MarketStatusData.toMarketStatus(): MarketStatus {
    // Codes 0 to 3 each pick a variant; any other value, such as 7, falls to Idle.
    return when (marketStatusValue) {
        0 -> MarketStatus.Close(maintenanceMessage)
        // Only the open state carries update info, built from updateType and updateUrl.
        1 -> MarketStatus.Open(
            AppUpdateType.create(
                updateType,
                updateUrl
            )
        )

        2 -> MarketStatus.InternalMaintenance(
            maintenanceMessage
        )

        3 -> MarketStatus.FullMaintenance(
            maintenanceMessage
        )

        else -> MarketStatus.Idle
    }
}
