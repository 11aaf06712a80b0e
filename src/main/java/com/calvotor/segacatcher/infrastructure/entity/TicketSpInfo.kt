/*
 * Serializable payload that maps JSON play_tickets to a list of Ticket entries and user_point to
 * sp.
 */
package com.calvotor.segacatcher.infrastructure.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TicketSpInfo(
    @SerialName("play_tickets")
    val ticketList: List<Ticket>,
    @SerialName("user_point")
    val sp: Int
)
