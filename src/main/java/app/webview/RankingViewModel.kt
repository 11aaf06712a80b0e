/*
 * Loads the ranking prizes through the repository into a `StateFlow` that moves from Loading to
 * Loaded or Error, and takes every screen interaction through `onEvent`. Later events patch the
 * Loaded snapshot in place (play status) or only update local tab state. The selected tab is kept
 * in the ViewModel and decides which list, daily or weekly, goes into the category-list analytics
 * after each successful fetch. Prize clicks are logged with the tab carried by the event itself.
 */
package app.webview

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.PageFrom
import app.api.AnalyticsRepository
import app.api.RankingPrizesRepository
import app.webview.RankingState as RankingUiState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.RankingPrizes
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.domain.model.PrizePlayStatus
import com.calvotor.segacatcher.global.Prefs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ランキング画面の ViewModel
 *
 * カテゴリに応じたランキング景品を取得し、日替わり/週替わりタブの選択、
 * プレイ状態の更新、アナリティクスへの記録を担う。
 */
class RankingViewModel(
    private val rankingPrizesRepository: RankingPrizesRepository,
    private val prefs: Prefs,
    private val analyticsRepository: AnalyticsRepository,
) : ViewModel() {
    /**
     * The state starts as Loading, and only `loadRanking` and the play-status branch of `onEvent`
     * write to it.
     */
    private val mutableUiState = MutableStateFlow<RankingUiState>(RankingUiState.Loading)
    val uiState = mutableUiState.asStateFlow()

    /** 現在選択されているランキングタブ */
    private var selectedTab: RankingTab = defaultTab

    /**
     * ランキング景品を取得して UIState を更新する。
     *
     * pull-to-refresh 時は Loaded 状態を保ったままインジケータだけ表示し、
     * 取得結果に応じて Loaded または Error に更新する。
     *
     * @param category 対象のランキングカテゴリ
     * @param isPullToRefreshing pull-to-refresh からの呼び出しかどうか
     */
    private fun loadRanking(category: Category.Ranking, isPullToRefreshing: Boolean = false) {
        // The refresh indicator is turned on only when the state is already Loaded. From Loading
        // or Error the state stays as it is until the fetch finishes.
        if (isPullToRefreshing) {
            val currentState = uiState.value as? RankingUiState.Loaded
            currentState?.let { loaded ->
                mutableUiState.update { loaded.copy(isPullToRefreshing = true) }
            }
        }

        // Each call starts its own coroutine and nothing cancels an earlier one, so whichever
        // fetch finishes last writes the final state.
        viewModelScope.launch {
            // `runCatching` turns any exception thrown by the fetch into the `onFailure` path, so
            // the flow never gets an exception, only `Error`.
            runCatching {
                rankingPrizesRepository.fetchRankingPrizes(
                    userId = prefs.userId.toString(),
                    accessToken = prefs.userKey,
                )
            }.onSuccess { rankingPrizes ->
                mutableUiState.update {
                    // The new Loaded state replaces the previous value entirely and always clears
                    // `isPullToRefreshing`. Play statuses applied earlier are therefore lost
                    // unless the fetched data already contains them.
                    RankingUiState.Loaded(
                        rankingPrizes = rankingPrizes,
                        pageFrom = PageFrom.Ranking(category.categoryInfo.masterName),
                        isPullToRefreshing = false,
                    )
                }
                // Tracking reads `selectedTab` when the fetch completes, not when it was
                // requested. A tab change made while the request is running decides which list is
                // reported.
                trackRanking(rankingPrizes, category)
            }.onFailure {
                // A failed refresh also drops the prizes already shown, because `Error` holds no
                // data.
                mutableUiState.update {
                    RankingUiState.Error
                }
            }
        }
    }

    /**
     * インタラクションイベントを処理する。
     *
     * @param event ランキング画面上で発生したイベント
     */
    fun onEvent(event: RankingEvent) {
        // `RankingEvent` is sealed, so this `when` must cover every subtype. Adding an event type
        // requires a branch here.
        when (event) {
            is RankingEvent.OnInit -> {
                loadRanking(category = event.category)
            }

            is RankingEvent.OnPullToRefresh -> {
                loadRanking(category = event.category, isPullToRefreshing = true)
            }

            is RankingEvent.OnUpdatePrizePlayStatus -> {
                // Play-status updates that arrive before the first successful load, or after an
                // error, are dropped rather than queued.
                val currentState = uiState.value as? RankingUiState.Loaded ?: return
                val updatedPrizes = updatePrizePlayStatus(
                    rankingPrizes = currentState.rankingPrizes,
                    prizePlayStatusList = event.prizePlayStatusList,
                )
                // The lambda ignores its argument and rebuilds the state from the snapshot read
                // above, keeping its `pageFrom` and refresh flag.
                mutableUiState.update {
                    RankingUiState.Loaded(
                        rankingPrizes = updatedPrizes,
                        pageFrom = currentState.pageFrom,
                        isPullToRefreshing = currentState.isPullToRefreshing,
                    )
                }
            }

            is RankingEvent.OnTabChanged -> {
                // Only records the tab. Nothing is reloaded or logged, and the value matters only
                // the next time `trackRanking` runs.
                selectedTab = event.selectedTab
            }

            is RankingEvent.OnClickRankingPrize -> {
                // The event's own `rankingTab` is logged here, not the stored `selectedTab`, so
                // the two can differ.
                trackPrizeClick(
                    prize = event.prize,
                    rank = event.rank,
                    rankingTab = event.rankingTab,
                )
            }
        }
    }

    /**
     * ランキング表示をアナリティクスに記録する。
     *
     * @param rankingPrizes ランキング景品データ
     * @param ranking ランキングカテゴリ
     */
    private fun trackRanking(
        rankingPrizes: RankingPrizes,
        ranking: Category.Ranking,
    ) {
        // The `when` covers both enum values, so a new tab constant would fail to compile until it
        // gets a branch here.
        val analyticsRankingPrizes = when (selectedTab) {
            RankingTab.DAILY -> rankingPrizes.daily
            RankingTab.WEEKLY -> rankingPrizes.weekly
        }
        // The category is copied with its prize list replaced by the selected tab's list. The
        // passed-in `ranking` is left unchanged.
        val updatedRanking = ranking.copy(prizeList = analyticsRankingPrizes)
        analyticsRepository.sendCategoryList(
            userId = prefs.userId,
            category = updatedRanking,
        )
    }

    /**
     * ランキング景品クリックをアナリティクスに記録する。
     *
     * @param prize クリックされた景品
     * @param rank ランキング順位
     * @param rankingTab ランキングのタブ種類
     */
    private fun trackPrizeClick(
        prize: Prize,
        rank: Int,
        rankingTab: RankingTab,
    ) {
        // The ranking type is the lowercase enum name, so with tab WEEKLY the
        // `PARAM_KEY_RANKING_TYPE` value is "weekly". The rank is sent exactly as the caller
        // provided it.
        val params = mapOf(
            AnalyticsParam.PARAM_KEY_PRIZE_ID to prize.id,
            AnalyticsParam.PARAM_KEY_PRIZE_NAME to prize.title,
            AnalyticsParam.PARAM_KEY_RANKING_TYPE to rankingTab.displayName,
            AnalyticsParam.PARAM_KEY_PLAY_STATUS to prize.playStatus.toLowerName(),
            AnalyticsParam.PARAM_KEY_INDEX to rank,
            AnalyticsParam.PARAM_KEY_PRICE to prize.servicePrice,
        )
        analyticsRepository.logAnalyticsEvent(
            event = AnalyticsEvent.CLICK_RANKING_PRIZE,
            parameters = params,
        )
    }

    /**
     * ランキング景品リストのプレイ状態を更新景品リストで同期する。
     *
     * @param rankingPrizes 既存のランキング景品データ
     * @param prizePlayStatusList プレイ状態の更新景品リスト
     * @return プレイ状態が更新された景品データ
     */
    private fun updatePrizePlayStatus(
        rankingPrizes: RankingPrizes,
        prizePlayStatusList: List<PrizePlayStatus>,
    ): RankingPrizes {
        // `associateBy` keeps the last entry for a repeated id. If the list holds id "A" twice,
        // the second status wins. Both lists use the same map, so a prize that appears in the
        // daily and weekly lists gets the same status in each.
        val playStatusMap = prizePlayStatusList.associateBy { it.prizeId }
        return RankingPrizes(
            weekly = update(rankingPrizes.weekly, playStatusMap),
            daily = update(rankingPrizes.daily, playStatusMap),
        )
    }

    /**
     * 景品リストのプレイ状態を更新景品マップで差し替える。
     *
     * @param prizes 更新対象の景品リスト
     * @param playStatusMap プレイ状態の景品 ID マップ
     * @return プレイ状態が更新された景品リスト
     */
    private fun update(
        prizes: List<Prize>,
        playStatusMap: Map<String, PrizePlayStatus>,
    ): List<Prize> = prizes.map { prize ->
        val newStatus = playStatusMap[prize.id]?.playStatus
        // Prizes with no entry in the map keep their current status. `map` keeps the list order
        // and length, so ranks are unchanged.
        if (newStatus != null) {
            prize.copy(playStatus = newStatus)
        } else {
            prize
        }
    }

    /**
     * ランキング画面に送信するインタラクションイベント
     */
    sealed interface RankingEvent {
        /**
         * 初期化時にランキングを読み込むイベント
         *
         * @property category 対象のランキングカテゴリ
         */
        data class OnInit(val category: Category.Ranking) : RankingEvent

        /**
         * Pull-to-refresh でランキングを再読み込みするイベント
         *
         * @property category 対象のランキングカテゴリ
         */
        data class OnPullToRefresh(val category: Category.Ranking) : RankingEvent

        /**
         * タブを切り替えるイベント
         *
         * @property selectedTab 選択されたランキングタブ
         */
        data class OnTabChanged(val selectedTab: RankingTab) : RankingEvent

        /**
         * 受け取った景品のプレイ状態を更新するイベント
         *
         * @property prizePlayStatusList 更新対象の景品プレイ状態リスト
         */
        data class OnUpdatePrizePlayStatus(
            val prizePlayStatusList: List<PrizePlayStatus>
        ) : RankingEvent

        /**
         * ランキング景品をクリックするイベント
         *
         * @property prize クリックされた景品
         * @property rank ランキング順位
         * @property rankingTab 現在選択されているランキングタブ
         */
        data class OnClickRankingPrize(
            val prize: Prize,
            val rank: Int,
            val rankingTab: RankingTab,
        ) : RankingEvent
    }

    /**
     * ランキングタブの種類
     */
    enum class RankingTab {
        /** 日替わりランキング */
        DAILY,

        /** 週替わりランキング */
        WEEKLY;

        /** アナリティクス記録用の小文字名 */
        val displayName: String
            get() = name.lowercase()
    }
    /**
     * `defaultTab` sets the initial `selectedTab`, so tracking reports the weekly list until an
     * `OnTabChanged` event arrives.
     */
    companion object {
        /** デフォルトで選択されるタブ */
        val defaultTab: RankingTab = RankingTab.WEEKLY
    }
}
