package app.webview

import app.model.CampaignPoint
import app.model.UserTicketSp

sealed interface PlayRequirement {
    val isLocked: Boolean

    /** Ticket/SP lock */
    data class TicketAndSp(
        val playPoint: Int = 0,
        val playTicket: Int = 0,
        val userTicketSp: UserTicketSp = UserTicketSp(),
    ) : PlayRequirement {
        val hasEnoughSp: Boolean
            get() = userTicketSp.sp >= playPoint

        val hasEnoughTickets: Boolean
            get() = playTicket > 0 && userTicketSp.sumTicketValues() >= playTicket

        override val isLocked: Boolean
            get() = !hasEnoughSp && !hasEnoughTickets
    }

    /** 캠페인 포인트 lock */
    data class Campaign(
        val playPoint: Int,
        val userCampaignPoint: CampaignPoint?,
    ) : PlayRequirement {
        override val isLocked: Boolean
            get() = userCampaignPoint?.run { value < playPoint } ?: false
    }
}
