/*
 * Runs a home screen of prize categories and banners: UI events enter through onEvent, fetches run
 * in viewModelScope behind a mutex, and results or errors are folded into a private
 * MutableStateFlow of ViewModelState. StateCollector maps each state to its ContentState, and
 * stateIn publishes that as homeState, starting from LoadingState. Init and pull-to-refresh both
 * update the refresh flag first and then launch a fetch. Analytics go out after a successful load,
 * on a recommend click, and when the recommend row scrolls into view.
 */
package app.webview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.Prizes as PrizesResult
import app.remoteconfig.RemoteConfigRepository
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.PrizePlayStatus
import com.calvotor.segacatcher.global.Prefs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.api.AnalyticsRepository
import app.api.CrashlyticsRepository
import app.api.PrizesRepository

class HomeViewModel2(
    private val prizesRepository: PrizesRepository,
    private val prefs: Prefs,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val crashlyticsRepository: CrashlyticsRepository
) : ViewModel() {

    sealed interface HomeEvent {
        data object OnPullToRefresh : HomeEvent
        data class OnUpdatePrizePlayStatus(val prizePlayStatusList: List<PrizePlayStatus>) : HomeEvent
        data class OnPageScrolled(val visibleCategoryIndexRange: IntRange) : HomeEvent
        data class OnClickRecommendPrize(val prizeId: String, val logicId: String) : HomeEvent
        data class Init(val homeTitle: String) : HomeEvent
    }

    /**
     * Single source of truth for title and page state; every write goes through update, so
     * concurrent coroutine writes apply atomically instead of overwriting each other.
     */
    private val uiState = MutableStateFlow(ViewModelState())

    /**
     * Eagerly starts collecting at once in viewModelScope, so homeState.value follows uiState even
     * with no UI subscriber. Because a coroutine copies each value, it can briefly trail uiState.
     */
    val homeState = StateCollector(uiState).stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = ContentState.LoadingState
    )

    /**
     * Set once VIEW_RECOMMEND is logged and cleared when the recommend row leaves view, so each
     * new appearance logs exactly once.
     */
    private var recommendViewed = false

    /**
     * Serializes loads, so overlapping refreshes run one after another rather than interleaving
     * their fetches and state writes.
     */
    private val loadMutex = Mutex()
    private suspend fun loadHome() {
        loadMutex.withLock {
            val recommendTestPattern = remoteConfigRepository.getString(RemoteConfigRepository.Key.RECOMMEND_TEST_PATTERN)
            // A failure in the fetch or in onPrizesLoaded, including its analytics call, goes to
            // handleError.
            runCatching {
                val prizesResult = prizesRepository.getPrizes(
                    userId = prefs.userId.toString(),
                    userKey = prefs.userKey,
                    banner = true,
                    recommendTestPattern = recommendTestPattern,
                )
                onPrizesLoaded(prizesResult)
            }.onFailure { error ->
                handleError(error)
            }
        }
    }

    fun onEvent(event: HomeEvent) {
        when (event) {
            is HomeEvent.Init -> {
                // The title is stored before the load starts so that sendHomeList in
                // onPrizesLoaded can read it.
                uiState.update {
                    it.copy(homeTitle = event.homeTitle)
                }
                viewModelScope.launch {
                    // The flag only changes a LoadedState, so on first entry this mainly starts
                    // the load.
                    setLoading(false)
                }
            }

            is HomeEvent.OnPullToRefresh -> {
                viewModelScope.launch {
                    setLoading(true)
                }
            }

            is HomeEvent.OnUpdatePrizePlayStatus -> onUpdatePrizePlayStatus(event)
            is HomeEvent.OnClickRecommendPrize -> trackRecommendClick(event)
            is HomeEvent.OnPageScrolled -> onPageScrolled(event)
        }
    }

    private fun trackRecommendClick(event: HomeEvent.OnClickRecommendPrize) {
        analyticsRepository.logAnalyticsEvent(
            AnalyticsEvent.CLICK_RECOMMEND,
            mapOf(
                AnalyticsParam.PARAM_KEY_USER_ID to prefs.userId,
                AnalyticsParam.PARAM_KEY_RECOMMEND_ID to event.logicId,
                AnalyticsParam.PARAM_KEY_PRIZE_ID to event.prizeId,
            )
        )
    }

    /**
     * If content is already shown, a failure only clears the refresh flag and keeps the old lists.
     * Otherwise the page switches to ErrorState.
     */
    private fun handleError(error: Throwable) {
        crashlyticsRepository.recordException(error)
        uiState.update { currentUiState ->
            if (currentUiState.homeBasePageUIState is ContentState.LoadedState) {
                currentUiState.withLoading(false)
            } else {
                currentUiState.copy(homeBasePageUIState = ContentState.ErrorState)
            }
        }
    }

    private fun onPrizesLoaded(prizesResult: PrizesResult) {
        uiState.update { currentUiState ->
            currentUiState.copy(
                homeBasePageUIState = ContentState.LoadedState(
                    categoryList = prizesResult.categoryList,
                    bannerList = prizesResult.bannerList,
                )
            )
        }
        // Reads the title back from uiState, which Init set earlier.
        analyticsRepository.sendHomeList(
            userId = prefs.userId,
            homeTitle = uiState.value.homeTitle,
            categoryList = prizesResult.categoryList,
        )
    }

    private fun onPageScrolled(event: HomeEvent.OnPageScrolled) {
        // Reads the published homeState rather than uiState. It returns if nothing is loaded or no
        // Recommend category exists.
        val loadedState = homeState.value as? ContentState.LoadedState ?: return
        val categoryList = loadedState.categoryList
        val recommendCategory = categoryList.filterIsInstance<Category.Recommend>().firstOrNull()
        val recommendIndex = if (recommendCategory != null) {
            categoryList.indexOf(recommendCategory)
        } else {
            return
        }
        // A banner row above the categories shifts their positions by one.
        val realRecommendIndex = if (loadedState.bannerList.isNullOrEmpty()) {
            recommendIndex
        } else {
            // Example: with banners present, a recommend category at list index 2 sits at row 3. A
            // visible range of 0..3 counts it, but 0..2 does not.
            recommendIndex + 1
        }
        val visibleCategoryIndexRange = event.visibleCategoryIndexRange
        val contains = realRecommendIndex in visibleCategoryIndexRange
        if (contains) {
            // Logs only on the first scroll event of a visible stretch, not on every event while
            // the row stays on screen.
            if (!recommendViewed) {
                recommendViewed = true
                analyticsRepository.logAnalyticsEvent(
                    AnalyticsEvent.VIEW_RECOMMEND,
                    mapOf(
                        AnalyticsParam.PARAM_KEY_USER_ID to prefs.userId,
                        AnalyticsParam.PARAM_KEY_RECOMMEND_ID to recommendCategory.logicId
                    )
                )
            }
        } else {
            recommendViewed = false
        }
    }

    /**
     * Merges the new play statuses into every category through copyWithPrizePlayStatusList. It
     * does nothing unless content is loaded.
     */
    private fun onUpdatePrizePlayStatus(event: HomeEvent.OnUpdatePrizePlayStatus) {
        val currentPageUiState = uiState.value.homeBasePageUIState
        if (currentPageUiState is ContentState.LoadedState) {
            val categoryList = currentPageUiState.categoryList.map { category ->
                category.copyWithPrizePlayStatusList(event.prizePlayStatusList)
            }
            val newPageUiState = currentPageUiState.copy(categoryList = categoryList)

            uiState.update { currentUiState ->
                currentUiState.copy(homeBasePageUIState = newPageUiState)
            }
        }
    }

    /**
     * The flag is applied synchronously, and loadHome runs in a separate coroutine so the caller
     * never waits on the mutex or the network.
     */
    private fun setLoading(isLoading: Boolean) {
        uiState.update { currentUiState ->
            currentUiState.withLoading(isLoading = isLoading)
        }
        viewModelScope.launch {
            loadHome()
        }
    }

    /**
     * Private state that pairs the page content with a title that is used only for analytics.
     */
    private data class ViewModelState(
        val homeBasePageUIState: ContentState = ContentState.LoadingState,
        val homeTitle: String = "",
    ) {
        /**
         * Computed once when the object is built. This is the value StateCollector emits.
         */
        val pageUIState = homeBasePageUIState

        /**
         * Only LoadedState carries a refresh flag. For LoadingState or ErrorState the same
         * instance comes back unchanged, so a refresh in those states only triggers a load.
         */
        fun withLoading(isLoading: Boolean): ViewModelState {
            if (homeBasePageUIState is ContentState.LoadedState) {
                val newPageUiState = homeBasePageUIState.copy(isPullToRefreshing = isLoading)
                return copy(homeBasePageUIState = newPageUiState)
            } else {
                return this
            }
        }
    }

    // Maps each view-model state to the page state it exposes.
    private class StateCollector(
        private val source: Flow<ViewModelState>
    ) : Flow<ContentState> {

        /**
         * Emits the page state for each source value. A title-only change re-emits an equal
         * ContentState, which the StateFlow from stateIn drops as a duplicate.
         */
        override suspend fun collect(collector: FlowCollector<ContentState>) {
            source.collect { viewModelState ->
                collector.emit(viewModelState.pageUIState)
            }
        }
    }
}
