package app.model

/**
 * ユーザーの持っているチケットとSP（ポイント）
 */
data class UserTicketSp(val ticketList: List<TicketItem>, val sp: Int) {
    fun sumTicketValues(): Int = ticketList.sumOf { it.count }
}
