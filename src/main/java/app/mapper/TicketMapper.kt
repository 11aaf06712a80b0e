/*
 * Each ticket keeps its date and count, in list order, and sp is copied unchanged alongside the
 * converted list.
 */
package app.mapper

import app.model.TicketItem
import app.model.UserTicketSp
import com.calvotor.segacatcher.infrastructure.entity.GetTicketSpInfoResponse
import com.calvotor.segacatcher.infrastructure.entity.Ticket

fun Ticket.toTicket(): TicketItem {
    return TicketItem(
        date = date,
        count = count
    )
}

fun GetTicketSpInfoResponse.toTicketSpInfo(): UserTicketSp {
    return UserTicketSp(
        ticketList = data.ticketList.map { it.toTicket() },
        sp = data.sp
    )
}
