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
        /** 決済応答（PayResponse）の current_money と play_ticket（[[期限, 枚数], ...] または枚数）から作る */
        fun fromBundle(bundle: Bundle?): UserTicketSp? {
            bundle ?: return null
            val playTicket = bundle.getString("play_ticket").orEmpty()
            val ticketList = playTicket.toIntOrNull()?.let { listOf(TicketItem("", it)) }
                ?: runCatching { JSONArray(playTicket) }.getOrNull()?.let { tickets ->
                    (0 until tickets.length()).mapNotNull { TicketItem.fromJson(tickets.getJSONArray(it)) }
                }.orEmpty()
            return UserTicketSp(ticketList, bundle.getInt("current_money", 0))
        }
    }
}
