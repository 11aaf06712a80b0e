package app.mapper

import app.model.PrizeSearchResult
import com.calvotor.segacatcher.infrastructure.entity.GetPrizesSearchResponse

fun GetPrizesSearchResponse.toPrizeSearchResult(
    page: Int
): PrizeSearchResult {
    return PrizeSearchResult(
        page = page,
        totalCount = data.totalCount,
        prizeList = data.prizeList.map { it.toPrize() }
    )
}
