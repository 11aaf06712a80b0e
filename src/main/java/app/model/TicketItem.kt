/*
 * Builds a ticket entry of date and count from a JSON array, and returns null instead of throwing
 * on bad input.
 */
package app.model

import org.json.JSONArray

data class TicketItem(val date: String, val count: Int) {
    companion object TicketItemFactory {
        fun fromJson(jsonArray: JSONArray): TicketItem? {
            return try {
                // Arrays longer than two are rejected here, while shorter or mistyped ones fail in
                // getString or getInt and reach the catch.
                if (jsonArray.length() > 2) null
                else TicketItem(
                    jsonArray.getString(0),
                    jsonArray.getInt(1)
                )
            } catch (_: Exception) {
                null
            }
        }
    }

    override fun toString(): String {
        return "Ticket(date=$date, count=$count)"
    }
}
