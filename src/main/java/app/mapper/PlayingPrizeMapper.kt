/*
 * Builds a PlayingPrize from the prize-info response's data, copying name, description, content,
 * image URL, start date and the got-prize count by name.
 */
package app.mapper

import app.model.PlayingPrize
import com.calvotor.segacatcher.infrastructure.entity.GetPlayingPrizeInfoResponse

fun GetPlayingPrizeInfoResponse.toPlayingPrize(): PlayingPrize {
    return PlayingPrize(
        name = data.name,
        description = data.description,
        content = data.content,
        imageUrl = data.imageUrl,
        startDate = data.startDate,
        gotPrizeCount = data.gotPrizeCount,
    )
}
