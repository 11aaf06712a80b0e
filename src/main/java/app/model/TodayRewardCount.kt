package app.model

/**
 * 今日の動画リワードの視聴回数と1回あたりの付与量
 */
data class TodayRewardCount(val count: Int, val rewardAmount: Int)
