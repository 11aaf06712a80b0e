package com.calvotor.segacatcher.domain.model

/**
 * 景品ごとのプレイ状況（/prizes/dai_play_status）
 */
data class PrizePlayStatus(
    val prizeId: String,
    val playStatus: Prize.PlayStatus,
)

/**
 * 景品リストのプレイ状況を差し替える
 */
fun applyPrizePlayStatus(prizeList: List<Prize>, prizePlayStatusList: List<PrizePlayStatus>): List<Prize> {
    return prizeList.map { prize ->
        val prizePlayStatus = prizePlayStatusList.firstOrNull { it.prizeId == prize.id }
        if (prizePlayStatus != null) prize.copy(playStatus = prizePlayStatus.playStatus) else prize
    }
}
