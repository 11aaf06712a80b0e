package app.api

import app.model.RankingPrizes

/**
 * ランキング（/prizes/ranking）
 */
interface RankingPrizesRepository {
    suspend fun fetchRankingPrizes(userId: String, accessToken: String): RankingPrizes
}
