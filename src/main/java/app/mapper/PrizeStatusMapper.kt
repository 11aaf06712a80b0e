/*
 * Converts a play-status response into a list of PrizePlayStatus, one per entry in
 * daiPlayStatusList, in the same order, translating each status to the matching Prize.PlayStatus.
 */
package app.mapper

import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.domain.model.PrizePlayStatus
import com.calvotor.segacatcher.infrastructure.entity.GetPrizesDaiPlayStatusResponse
import com.calvotor.segacatcher.infrastructure.entity.prizes.PlayStatus

fun GetPrizesDaiPlayStatusResponse.toPrizeStatuses(): List<PrizePlayStatus> {
    // An empty status list gives an empty result.
    return data.daiPlayStatusList.map { daiPlayStatusDto ->
        PrizePlayStatus(
            prizeId = daiPlayStatusDto.id,
            playStatus = when (daiPlayStatusDto.status) {
                // As an expression with no else, this when must cover every PlayStatus value, so
                // adding one to PlayStatus needs a branch here.
                PlayStatus.PLAYABLE -> Prize.PlayStatus.PLAYABLE
                PlayStatus.NOW_PLAYING -> Prize.PlayStatus.NOW_PLAYING
                PlayStatus.MAINTENANCE -> Prize.PlayStatus.MAINTENANCE
                PlayStatus.OUT_OF_STOCK -> Prize.PlayStatus.OUT_OF_STOCK
        })
    }
}
