/*
 * Models a market-status reply as result and message strings wrapping a MarketStatusData payload.
 */
package com.calvotor.segacatcher.infrastructure.entity

import com.calvotor.segacatcher.infrastructure.entity.marketstatus.MarketStatusData
import kotlinx.serialization.Serializable

@Serializable
data class GetMarketStatusResponse(
    val result: String,
    val message: String,
    val data: MarketStatusData
)
