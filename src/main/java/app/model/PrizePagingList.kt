/*
 * Holds one page of prizes; nextPage is null once the list size reaches totalCount (20 of 20),
 * otherwise currentPage + 1.
 */
package app.model

import com.calvotor.segacatcher.domain.model.Prize

data class PrizePagingList(val currentPage: Int, val totalCount: Int, val prizeList: List<Prize>) {
    val prizes: List<Prize> get() = prizeList

    val nextPage: Int? = if (prizeList.size >= totalCount) null else currentPage + 1
}
