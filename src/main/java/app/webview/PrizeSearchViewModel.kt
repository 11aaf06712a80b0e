/*
 * Loads a paged prize list for one of three page kinds and exposes it, plus refresh-loading and
 * end-reached flags, as StateFlows. Every UI event goes through handleEvent. initPage stores the
 * page kind and loads, pull-to-refresh resets pageNumber to 1, and OnShowLastPrize increments it
 * and loads again. The fetch functions share pageNumber, totalCount and the current uiState. Page
 * 1 replaces the list, and any later page is appended to the prizes already shown. Analytics are
 * sent only for page 1, and any failure in a load is recorded to crash reporting and turns the
 * whole screen into ErrorPage.
 */
package app.webview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.PageFrom
import app.model.PrizesSearchCriteria as SearchParams
import app.model.PrizePagingList as SearchResult
import app.remoteconfig.RemoteConfigRepository
import app.api.AnalyticsRepository
import app.api.CrashlyticsRepository
import app.api.PrizeSearchRepository as SearchRepository
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.CategoryInfo
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.domain.model.PrizePlayStatus
import com.calvotor.segacatcher.domain.model.SubCategory
import com.calvotor.segacatcher.global.Prefs
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PrizeSearchViewModel(
    private val searchRepository: SearchRepository,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val prefs: Prefs,
    private val analyticsRepository: AnalyticsRepository,
    private val crashlyticsRepository: CrashlyticsRepository,
) : ViewModel() {
    /**
     * Chosen once through OnInit; it decides which fetch runs, which PrizePage subtype is built
     * and which analytics call is made.
     */
    sealed interface PageType {
        data class NewPrizePage(val categoryInfo: CategoryInfo) : PageType
        data class RecommendPage(val category: Category.Recommend) : PageType
        data class SubCategoryPage(val subCategory: SubCategory, val parentCategoryName: String) : PageType
    }

    sealed interface PrizeSearchEvent {
        data class OnInit(val pageType: PageType) : PrizeSearchEvent
        data object OnPullToRefresh : PrizeSearchEvent
        data object OnShowLastPrize : PrizeSearchEvent
        data class OnClickPrizeListItem(val prizeId: String) : PrizeSearchEvent
        data class OnUpdatePrizePlayStatus(val prizePlayStatusList: List<PrizePlayStatus>) : PrizeSearchEvent
    }

    /**
     * Overwritten by initPage; every load and click handler reads the current value.
     */
    private var pageType: PageType = PageType.NewPrizePage(CategoryInfo(0, "", ""))
    /**
     * Total from the last successful response. loadNextPage compares it with the number of loaded
     * prizes, so while it is still 0 no next page is requested.
     */
    private var totalCount = 0
    /**
     * 1-based page number passed to the repository. A value of 1 means the fetched prizes replace
     * the list, and anything higher means they are appended.
     */
    private var pageNumber = 1
    /**
     * Tracks only next-page loads, so repeated OnShowLastPrize events while one is running start
     * no second load.
     */
    private var nextPageJob: Job? = null

    private val prizesState: MutableStateFlow<PrizePage> = MutableStateFlow(PrizePage.LoadingPage)
    val uiState: StateFlow<PrizePage> = prizesState.asStateFlow()

    /**
     * Set only by loads started with loading = true, which here means pull-to-refresh. Initial and
     * next-page loads leave it false.
     */
    private val loadingFlag: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val loadingState: StateFlow<Boolean> = loadingFlag.asStateFlow()

    /**
     * Set to true only in fetchRecommend when the config value is missing or empty, and this class
     * never resets it.
     */
    private val endReachedFlag: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val endReachedState: StateFlow<Boolean> = endReachedFlag.asStateFlow()


    /**
     * Single entry point for UI events, each routed to one private handler.
     */
    fun handleEvent(event: PrizeSearchEvent){
        return when (event) {
            is PrizeSearchEvent.OnInit -> {
                initPage(event)
            }
            PrizeSearchEvent.OnPullToRefresh -> {
                pullToRefresh()
            }
            is PrizeSearchEvent.OnUpdatePrizePlayStatus -> {
                updatePrizePlayStatus(event)
            }
            PrizeSearchEvent.OnShowLastPrize -> {
                loadNextPage()
            }
            is PrizeSearchEvent.OnClickPrizeListItem -> {
                onClickPrize(event)
            }

        }
    }

    /**
     * Logs only when pageNumber is 1, so appended pages are not logged again. A refresh resets
     * pageNumber and therefore logs again. Recommend pages send a copy of their category with
     * prizeList replaced by the loaded prizes.
     */
    private fun trackPrizesLoaded(pageType: PageType, prizes: List<Prize>) {
        if (pageNumber == 1) {
            when (pageType) {
                is PageType.NewPrizePage -> analyticsRepository.sendCategoryList(
                    prefs.getUserId(),
                    Category.NewPrize(pageType.categoryInfo, prizes)
                )
                is PageType.RecommendPage -> analyticsRepository.sendCategoryList(
                    prefs.getUserId(),
                    pageType.category.copy(prizeList = prizes)
                )
                is PageType.SubCategoryPage -> analyticsRepository.logSubCategoryList(
                    prefs.getUserId(),
                    pageType.subCategory,
                    pageType.parentCategoryName,
                    prizes
                )
            }
        }
    }

    /**
     * Exactly one filter is set, matching the subcategory's kind, and the others stay null. The
     * character id must parse as an Int: "12" gives 12, while a non-numeric id gives null, so no
     * character filter is sent.
     */
    private fun buildSearchParams(category: SubCategory): SearchParams {
        return SearchParams(
            characterId = if (category is SubCategory.CharacterSubCategory) category.id.toIntOrNull() else null,
            genreIds = if (category is SubCategory.GenreSubCategory) listOf(category.id) else null,
            tagIds = if (category is SubCategory.PickUpSubCategory) listOf(category.id) else null,
            playTypeIds = if (category is SubCategory.PlayTypeSubCategory) listOf(category.id) else null,
        )
    }

    /**
     * Requests new prizes for the current pageNumber and stores the response's totalCount. From
     * page 2 on, the result is appended, so 20 shown plus 20 fetched gives 40.
     */
    private suspend fun fetchPrizes(): List<Prize> {
        val searchParams = SearchParams(
            shouldReturnNewPrizes = true,
        )

        val result: SearchResult = searchRepository.search(pageNumber, searchParams)
        totalCount = result.totalCount
        return if (pageNumber == 1) {
            result.prizes
        } else {
            (uiState.value as PrizePage).prizes + result.prizes
        }
    }

    /**
     * The remote-config string is passed to the repository as-is as the recommendation ids.
     */
    private suspend fun fetchRecommend(): List<Prize> {
        val recommendIds = remoteConfigRepository.getString(
            RemoteConfigRepository.Key.RECOMMEND_TEST_PATTERN
        )
        // With no ids configured, the end is marked as reached and an empty list is returned
        // without calling the repository or touching totalCount.
        if (recommendIds.isNullOrEmpty()) {
            endReachedFlag.value = true
            return emptyList()
        } else {
            val result =
                searchRepository.searchRecommendPrizes(pageNumber, recommendIds)
            totalCount = result.totalCount
            return if (pageNumber == 1) {
                result.prizes
            } else {
                (uiState.value as PrizePage).prizes + result.prizes
            }
        }
    }

    /**
     * Same replace-or-append rule as fetchPrizes, but filtered by buildSearchParams for the given
     * subcategory.
     */
    private suspend fun fetchSubCategory(category: SubCategory): List<Prize> {
        val searchParams = buildSearchParams(category = category)

        val result: SearchResult = searchRepository.search(pageNumber, searchParams)
        totalCount = result.totalCount
        return if (pageNumber == 1) {
            result.prizes
        } else {
            (uiState.value as PrizePage).prizes + result.prizes
        }
    }

    /**
     * Builds the PrizePage subtype matching pageType, publishes it, then logs analytics. loading
     * controls only loadingFlag, which finally clears even on failure. Any exception from fetching
     * or tracking is recorded and replaces the whole list with ErrorPage, including pages loaded
     * earlier.
     */
    private suspend fun loadPage(pageType: PageType, loading: Boolean) {
        if (loading) loadingFlag.value = true
        try {
            val pagePrizes: PrizePage = when (pageType) {
                is PageType.NewPrizePage -> {
                    PrizePage.NewPrizePage(
                        title = pageType.categoryInfo.title,
                        prizes = fetchPrizes(),
                        pageFrom = PageFrom.Category(pageType.categoryInfo.masterName))
                }

                is PageType.RecommendPage -> {
                    PrizePage.RecommendPrizePage(
                        title = pageType.category.categoryInfo.title,
                        prizes = fetchRecommend(),
                        pageFrom = PageFrom.Category(pageType.category.categoryInfo.masterName)
                    )
                }

                is PageType.SubCategoryPage -> {
                    PrizePage.SubCategoryPage(
                        title = pageType.subCategory.name,
                        prizes = fetchSubCategory(pageType.subCategory),
                        pageFrom = PageFrom.SubCategory(pageType.subCategory.id)
                    )
                }
            }

            // The page is published before tracking, so analytics receive the full accumulated
            // list, not just the new page.
            prizesState.value = pagePrizes
            trackPrizesLoaded(pageType, pagePrizes.prizes)

        } catch (e: Exception) {
            crashlyticsRepository.recordException(e)
            prizesState.value = PrizePage.ErrorPage
        } finally {
            if (loading) loadingFlag.value = false
        }
    }

    /**
     * Only recommend pages log a click, with the category's logicId and the clicked prize id.
     * Clicks on other page kinds do nothing.
     */
    private fun onClickPrize(event: PrizeSearchEvent.OnClickPrizeListItem){
        when(val pageType = pageType){
            is PageType.RecommendPage -> {
                analyticsRepository.logAnalyticsEvent(
                    event = AnalyticsEvent.CLICK_RECOMMEND,
                    parameters = mapOf(
                        AnalyticsParam.PARAM_KEY_USER_ID to prefs.getUserId(),
                        AnalyticsParam.PARAM_KEY_RECOMMEND_ID to pageType.category.logicId,
                        AnalyticsParam.PARAM_KEY_PRIZE_ID to event.prizeId
                    )
                )
            }
            else -> {
                return
            }
        }
    }

    /**
     * Loads without the refresh flag, using whatever pageNumber currently holds (1 on a fresh
     * instance).
     */
    private fun initPage(event: PrizeSearchEvent.OnInit) {
        pageType = event.pageType
        viewModelScope.launch {
            loadPage(pageType, loading = false)
        }
    }

    private fun pullToRefresh() {
        // Because loadingFlag is true only during refreshes, this guard blocks overlapping
        // refreshes.
        if (loadingState.value) return  // ロード中なら何もしない
        pageNumber = 1
        viewModelScope.launch {
            loadPage(pageType, loading = true)
        }
    }

    private fun loadNextPage() {
        if (nextPageJob?.isActive == true) return
        // For example, with totalCount 45 and 40 prizes loaded, a load proceeds; with 45 loaded,
        // it stops here.
        if (totalCount <= uiState.value.prizes.size) return  // 既に最後まで読んであれば何もしない
        // Incremented before launching so the fetch functions read the new page number.
        pageNumber++

        nextPageJob = viewModelScope.launch {
            loadPage(pageType, loading = false)
        }
    }

    /**
     * Replaces playStatus on each prize whose id appears in the update list. If an id appears more
     * than once, find uses the first entry, and prizes with no entry stay unchanged.
     */
    private fun updatePrizePlayStatus(event: PrizeSearchEvent.OnUpdatePrizePlayStatus){
        val updatedPrizes = uiState.value.prizes.map { currentPrize ->
            val updateStatus = event.prizePlayStatusList.find { it.prizeId == currentPrize.id }
            updateStatus?.let { currentPrize.copy(playStatus = it.playStatus) } ?: currentPrize
        }

        // Copies the same subtype so title and pageFrom are kept. Loading and error pages are left
        // as they are.
        prizesState.value = when (val page = prizesState.value) {
            is PrizePage.NewPrizePage -> page.copy(prizes = updatedPrizes)
            is PrizePage.SubCategoryPage -> page.copy(prizes = updatedPrizes)
            is PrizePage.RecommendPrizePage -> page.copy(prizes = updatedPrizes)
            PrizePage.LoadingPage,
            PrizePage.ErrorPage -> page
        }
    }

}
