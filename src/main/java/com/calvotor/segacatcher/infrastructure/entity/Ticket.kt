/*
 * Serializable ticket entry that maps the JSON key expire_date to date, kept as unparsed text,
 * with a count.
 */
package com.calvotor.segacatcher.infrastructure.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Ticket(
    @SerialName("expire_date")
    val date: String,
    val count: Int
)
