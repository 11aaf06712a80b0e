package app.model

import android.os.Bundle
import org.json.JSONArray

/**
 * ユーザーの持っているチケットとSP（ポイント）
 */
data class UserTicketSp(val ticketList: List<TicketItem> = emptyList(), val sp: Int = 0) {
    fun sumTicketValues(): Int = ticketList.sumOf { it.count }

    /** チケットの枚数 */
    val ticketCount: Int
        get() = sumTicketValues()

    companion object {
        /**
         * 支払い結果（PayResponse）から：current_money が SP、play_ticket が
         * [[有効期限, 枚数], ...] の JSON 配列
         */
        fun fromBundle(bundle: Bundle?): UserTicketSp? {
            if (bundle == null || !bundle.containsKey("current_money")) return null
            val tickets = runCatching { JSONArray(bundle.getString("play_ticket").orEmpty()) }.getOrNull()
            val ticketList = (0 until (tickets?.length() ?: 0)).mapNotNull { i ->
                tickets?.optJSONArray(i)?.let { TicketItem.fromJson(it) }
            }
            return UserTicketSp(ticketList, bundle.getInt("current_money"))
        }
    }
}
