package com.calvotor.segacatcher.domain.model

import kotlinx.serialization.Serializable

/**
 * キャンペーンブースの条件
 */
@Serializable
sealed interface CampaignCondition {

    /** キャンペーン対象外のブース */
    @Serializable
    data object NotCampaignBooth : CampaignCondition

    /** キャンペーンポイントで遊べるブース */
    @Serializable
    data class PlayableCampaignBooth(val userPoint: Int) : CampaignCondition

    /** キャンペーン対象外のユーザー（メッセージを表示する） */
    @Serializable
    data class UnplayableCampaignBooth(val nonTargetMessage: String) : CampaignCondition
}
