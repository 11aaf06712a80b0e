package app.model

import android.os.Bundle

/**
 * キャンペーンブースでユーザーが持っているポイント
 */
data class CampaignPoint(val value: Int) {
    companion object {
        /** 決済応答（PayResponse）の current_money から作る */
        fun fromBundle(bundle: Bundle?): CampaignPoint? {
            return bundle?.let { CampaignPoint(it.getInt("current_money", 0)) }
        }
    }
}
