/*
 * Turns a Prize into an item record for Firebase logging, and writes it to a Bundle keyed by the
 * same names as its properties. `newInstance` copies the id, title and servicePrice from the
 * prize, while the index and categories come from the caller.
 */
package com.calvotor.segacatcher.analytics.firebase.model

import android.os.Bundle
import com.calvotor.segacatcher.domain.model.Prize

data class PrizeItemForLog(
    val item_id: String,
    val item_name: String,
    val index: Int,
    val item_category: String?,
    val item_category2: String?,
    val price: Int
) {
    companion object {
        fun newInstance(
            prize: Prize,
            index: Int,
            item_category: String? = null,
            item_category2: String? = null
        ): PrizeItemForLog {
            return PrizeItemForLog(
                item_id = prize.id,
                item_name = prize.title,
                index = index,
                item_category = item_category,
                item_category2 = item_category2,
                price = prize.servicePrice,
            )
        }
    }

    fun toBundle(): Bundle = Bundle().apply {
        putString("item_id", item_id)
        putString("item_name", item_name)
        putInt("index", index)
        putInt("price", price)
        // Null categories are left out of the bundle instead of being written as null keys.
        item_category?.also { putString("item_category", it) }
        item_category2?.also { putString("item_category2", it) }
    }
}
