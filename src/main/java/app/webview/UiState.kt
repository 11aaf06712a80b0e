/*
 * Holds immutable state for reward-video status, the selected bottom tab and a pending my-page
 * URL. Callers derive new states with the with-helpers, which copy only the nested reward fields
 * and keep every other value.
 */
package app.webview

import app.model.TodayRewardCount as RewardVideoStatus
import app.model.ScreenType

data class UiState(
    val rewardStatus: RewardStatus = RewardStatus(),
    val selectedBottomTab: ScreenType = ScreenType.HOME,
    val pendingMyPageUrl: String? = null,
) {
    data class RewardStatus(
        val rewardVideoCount: Int = 0,
        val rewardAmount: Int = 0,
        val isVisibleRewardVideoButton: Boolean = false,
    ) {
        override fun toString(): String = "RewardStatus(" +
                "rewardVideoCount=$rewardVideoCount, " +
                "rewardAmount=$rewardAmount, " +
                "isVisibleRewardVideoButton=$isVisibleRewardVideoButton)"
    }

    fun withRewardButtonVisible(isVisible: Boolean): UiState = copy(
        rewardStatus = rewardStatus.copy(
            isVisibleRewardVideoButton = isVisible,
        )
    )

    /**
     * Takes the count and the reward amount from the status and keeps the button visibility as it
     * was.
     */
    fun withRewardVideoStatus(rewardVideoStatus: RewardVideoStatus): UiState = copy(
        rewardStatus = rewardStatus.copy(
            rewardVideoCount = rewardVideoStatus.count,
            rewardAmount = rewardVideoStatus.rewardAmount,
        )
    )

    override fun toString(): String = "UIState(" +
            "rewardStatus=$rewardStatus, " +
            "selectedBottomTab=$selectedBottomTab, " +
            "pendingMyPageUrl=$pendingMyPageUrl)"
}
