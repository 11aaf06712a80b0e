package com.calvotor.segacatcher.domain.model

/**
 * アシストゲージ（規定回数プレイするとアシストを受けられる）の状態
 */
sealed interface AssistGaugeState {

    val isEnabled: Boolean
        get() = this is Enabled

    /** アシストの無いブース */
    data object Disabled : AssistGaugeState

    sealed interface Enabled : AssistGaugeState {
        val maxAssistCount: Int

        fun toIdle(): Enabled = Idle(maxAssistCount)

        fun toOthersPlaying(): Enabled = OthersPlaying(maxAssistCount)

        fun toSelfPlaying(): Enabled = SelfPlaying(maxAssistCount, 0)

        /** 誰もプレイしていない */
        data class Idle(override val maxAssistCount: Int) : Enabled

        /** 他のユーザーがプレイ中 */
        data class OthersPlaying(override val maxAssistCount: Int) : Enabled

        /**
         * 自分がプレイ中
         *
         * @property currentCount ゲージの現在値（プレイ回数）
         * @property pendingCount サーバーから届いた、次に反映するプレイ回数
         */
        data class SelfPlaying(
            override val maxAssistCount: Int,
            val currentCount: Int,
            val pendingCount: Int? = null,
        ) : Enabled {

            /** ゲージが満タン：次のプレイでアシストを受ける */
            val willReceiveAssist: Boolean
                get() = currentCount >= maxAssistCount

            val shouldSendAssistRequest: Boolean
                get() = willReceiveAssist

            /** 1プレイ分ゲージを進める（届いている回数があればそれにする） */
            fun updateCurrentCount(): SelfPlaying =
                copy(currentCount = (pendingCount ?: (currentCount + 1)).coerceAtMost(maxAssistCount), pendingCount = null)

            fun resetCount(): SelfPlaying = copy(currentCount = 0, pendingCount = null)

            fun setPendingCount(count: Int): SelfPlaying = copy(pendingCount = count)
        }
    }
}
