/*
 * Models the ranking screen as error, loading, or loaded prizes with their source page and a
 * pull-to-refresh flag.
 */
package app.webview

import app.model.RankingPrizes
import app.analytics.PageFrom

sealed interface RankingState {
    data object Error : RankingState
    data object Loading : RankingState
    data class Loaded(
        val rankingPrizes: RankingPrizes,
        val pageFrom: PageFrom,
        val isPullToRefreshing: Boolean
    ) : RankingState
}
