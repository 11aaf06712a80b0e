/*
 * Decides whether a play is locked by a shortage of points. TicketAndSp checks SP and tickets,
 * Campaign checks campaign points, and isShortage reports isLocked.
 */
package app.webview

import app.model.CampaignPoint
import app.model.UserTicketSp

sealed interface PlayRequirement {
    val isLocked: Boolean

    /** ポイント（チケット）不足でプレイできない */
    fun isShortage(): Boolean = isLocked

    /** Ticket/SP lock */
    data class TicketAndSp(
        val playPoint: Int = 0,
        val playTicket: Int = 0,
        val userTicketAndSp: UserTicketSp = UserTicketSp(),
    ) : PlayRequirement {
        val hasEnoughSp: Boolean
            get() = userTicketAndSp.sp >= playPoint

        /**
         * Tickets never count when playTicket is zero or negative, even if the user holds tickets.
         */
        val hasEnoughTickets: Boolean
            get() = playTicket > 0 && userTicketAndSp.sumTicketValues() >= playTicket

        /**
         * Locked only when neither resource suffices. For example, sp 3 against playPoint 5 with 2
         * tickets against playTicket 2 is unlocked.
         */
        override val isLocked: Boolean
            get() = !hasEnoughSp && !hasEnoughTickets

        fun canPlayWithSp(): Boolean = hasEnoughSp

        fun canPlayWithTicket(): Boolean = hasEnoughTickets
    }

    /** 캠페인 포인트 lock */
    data class Campaign(
        val playPoint: Int,
        val userPoint: CampaignPoint?,
    ) : PlayRequirement {
        /**
         * A null userPoint counts as unlocked.
         */
        override val isLocked: Boolean
            get() = userPoint?.run { value < playPoint } ?: false
    }
}
