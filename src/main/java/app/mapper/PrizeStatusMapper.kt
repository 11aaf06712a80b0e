package app.mapper

import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.domain.model.PrizeStatus
import com.calvotor.segacatcher.infrastructure.entity.GetPrizesDaiPlayStatusResponse
import com.calvotor.segacatcher.infrastructure.entity.prizes.PlayStatus

fun GetPrizesDaiPlayStatusResponse.toPrizeStatuses(): List<PrizeStatus> {
    return data.daiPlayStatusList.map { daiPlayStatusDto ->
        PrizeStatus(
            id = daiPlayStatusDto.id,
            playStatus = when (daiPlayStatusDto.status) {
                PlayStatus.PLAYABLE -> Prize.Status.PLAYABLE
                PlayStatus.NOW_PLAYING -> Prize.Status.NOW_PLAYING
                PlayStatus.MAINTENANCE -> Prize.Status.MAINTENANCE
                PlayStatus.OUT_OF_STOCK -> Prize.Status.OUT_OF_STOCK
        })
    }
}
