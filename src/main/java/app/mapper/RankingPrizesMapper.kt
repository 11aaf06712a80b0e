/*
 * Converts the weekly and daily lists separately through toPrize, keeping each order; nothing is
 * caught here.
 */
package app.mapper

import app.model.RankingPrizes
import com.calvotor.segacatcher.infrastructure.entity.GetRankingPrizesResponse

fun GetRankingPrizesResponse.toRankingPrizes(): RankingPrizes {
    return RankingPrizes(
        weekly = data.weekly.map { it.toPrize() },
        daily = data.daily.map { it.toPrize() }
    )
}
