package app.api

import app.model.TodayRewardCount

/**
 * 今日の動画リワード視聴回数（/iron_source/reward_count/today）
 */
interface RewardVideoInfoRepository {
    suspend fun getRewardVideoInfo(userKey: String, userId: Int): TodayRewardCount
}
