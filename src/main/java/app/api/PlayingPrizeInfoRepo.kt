package app.api

import app.model.PlayingPrize
import app.model.RemainingStockCount
import com.calvotor.segacatcher.domain.model.Prize

/**
 * プレイ中の景品の詳細と残り在庫
 */
interface PlayingPrizeInfoRepo {
    suspend fun getPlayingPrizeInfo(prize: Prize): PlayingPrize

    suspend fun getRemainingStock(productIndex: Int, serviceCode: String): RemainingStockCount
}
