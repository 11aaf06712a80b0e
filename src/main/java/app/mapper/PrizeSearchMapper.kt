/*
 * Builds one page of prizes tagged with the caller's page number; toPrize exceptions are not
 * caught here.
 */
package app.mapper

import app.model.PrizePagingList
import com.calvotor.segacatcher.infrastructure.entity.GetPrizesSearchResponse

fun GetPrizesSearchResponse.toPrizeSearchResult(
    page: Int
): PrizePagingList {
    return PrizePagingList(
        currentPage = page,
        totalCount = data.totalCount,
        prizeList = data.prizeList.map { it.toPrize() }
    )
}
