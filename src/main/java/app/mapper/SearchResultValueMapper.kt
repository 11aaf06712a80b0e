/*
 * Returns the response data's integer value unchanged.
 */
package app.mapper

import com.calvotor.segacatcher.infrastructure.entity.GetPrizesSearchResultResponse

fun GetPrizesSearchResultResponse.toSearchResultValue(): Int {
    return data.value
}
