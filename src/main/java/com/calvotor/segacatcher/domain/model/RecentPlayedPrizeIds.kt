package com.calvotor.segacatcher.domain.model

/**
 * 最近プレイした景品IDのリスト（新しい順）
 */
class RecentPlayedPrizeIds(val prizeIdList: MutableList<String> = mutableListOf()) {

    /**
     * 景品IDを先頭に加える。既に先頭にある場合は変化なしとして null を返す。
     */
    fun addPrizeId(prizeId: String): RecentPlayedPrizeIds? {
        if (prizeIdList.firstOrNull() == prizeId) return null
        prizeIdList.remove(prizeId)
        prizeIdList.add(0, prizeId)
        return this
    }

    fun getCommaSeparatedString(): String = prizeIdList.joinToString(",")

    companion object {
        fun fromCommaSeparatedString(value: String): RecentPlayedPrizeIds =
            RecentPlayedPrizeIds(value.split(",").filter { it.isNotEmpty() }.toMutableList())
    }
}
