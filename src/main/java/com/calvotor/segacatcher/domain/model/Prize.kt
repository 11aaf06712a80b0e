/*
 * Models a prize with its list of machines and converts it to and from JSON text.
 * selectMachineIndex walks the statuses in the order set by PlayStatus.selectableStatuses and
 * picks at random among the machines sharing the first status that matches.
 */
package com.calvotor.segacatcher.domain.model

import android.net.Uri
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
data class Prize(
    val id: String,
    val productIndex: Int,
    val title: String,
    val genreId: Int,
    val servicePrice: Int,
    val priceTicket: Int,
    val imageUrl: String,
    val campaignBoothCondition: CampaignCondition,
    val playStatus: PlayStatus,
    val isPractice: Boolean,
    val machineList: List<Machine>,
    val labelList: PrizeLabelList?,
) {

    // クレーンが2台以上あればブースを変更できる
    val canChangeBooth: Boolean = machineList.size >= 2

    /**
     * 画像サイズを指定してURLを生成して返す
     *
     * `w` パラメータにサイズを指定する。
     */
    val sizedImageUrl: String
        get() = Uri.parse(imageUrl).buildUpon().appendQueryParameter("w", "500").build().toString()

    /**
     * 優先順の高いプレイ状況のクレーンからランダムにインデックスを取得する
     *
     * @return null（クレーンが無い場合） または クレーンのインデックス
     */
    fun selectMachineIndex(): Int? {
        // 遊べる可能性の高い順に探す
        for (state in PlayStatus.selectableStatuses) {
            // withIndex keeps each machine's position in machineList, so the returned value
            // indexes the full list. For example, statuses [NOW_PLAYING, PLAYABLE, PLAYABLE] give
            // indexes [1, 2] for PLAYABLE.
            val availableInfos = machineList.withIndex().filter { it.value.playStatus == state }
            val indexes = availableInfos.map { it.index }
            if (indexes.isNotEmpty()) {
                // Any machine sharing the best status found can be picked, so repeated calls may
                // return different indexes.
                return indexes.random()
            }
        }
        // selectableStatuses holds all four statuses, so this is reached only when machineList is
        // empty.
        return null
    }

    fun toJsonString(): String {
        // Uses the default Json instance, the same one fromJsonString decodes with, so a round
        // trip reads back the same fields.
        return Json.encodeToString(this)
    }

    companion object {
        fun fromJsonString(jsonString: String): Prize {
            return Json.decodeFromString(jsonString)
        }
    }

    /**
     * プレイ状況
     *
     * @property [PLAYABLE] プレイ可能
     * @property [NOW_PLAYING] 他のユーザーがプレイ中
     * @property [MAINTENANCE] メンテナンス
     * @property [OUT_OF_STOCK] 在庫切れ中
     */
    enum class PlayStatus {
        PLAYABLE,
        NOW_PLAYING,
        MAINTENANCE,
        OUT_OF_STOCK,
        ;

        fun toLowerName(): String {
            return this.name.lowercase()
        }

        /**
         * 利用可能かどうか
         *
         * @return 利用可能な場合は true
         */
        fun isAvailable(): Boolean {
            // Only PLAYABLE and NOW_PLAYING count as available.
            return this != MAINTENANCE && this != OUT_OF_STOCK
        }

        /** 景品をタップしてゲームに進めるかどうか（プレイ中なら予約できる） */
        val isPlayable: Boolean
            get() = isAvailable()

        companion object {
            /**
             * クレーン選択の際の優先順
             *  1. プレイ可能
             *  2. 他のユーザーがプレイ中
             *  3. 在庫切れ中
             *  4. メンテナンス中
             */
            val selectableStatuses: List<PlayStatus> = listOf(
                PLAYABLE,
                NOW_PLAYING,
                OUT_OF_STOCK,
                MAINTENANCE,
            )
        }
    }
}
