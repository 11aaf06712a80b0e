package app.model

import android.os.Bundle

/**
 * キャンペーンブースで使えるポイント
 */
data class CampaignPoint(val value: Int) {
    companion object {
        /** 支払い結果（PayResponse）の current_money から */
        fun fromBundle(bundle: Bundle?): CampaignPoint? =
            bundle?.takeIf { it.containsKey("current_money") }?.let { CampaignPoint(it.getInt("current_money")) }
    }
}
