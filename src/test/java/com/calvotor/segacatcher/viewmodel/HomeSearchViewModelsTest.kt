package com.calvotor.segacatcher.viewmodel

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.analytics.PageFrom
import app.api.GigoApi
import app.di.NetworkModule
import app.di.RepositoryModule
import app.remoteconfig.DefaultRemoteConfigRepository
import app.velrovan.data.PollingRepository
import app.webview.ContentState
import app.webview.HomeViewModel2
import app.webview.PrizeViewModel
import app.webview.RankingState
import app.webview.RankingViewModel
import app.webview.UiState2
import com.calvotor.segacatcher.StringResIds
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.domain.model.PrizePlayStatus
import com.calvotor.segacatcher.domain.model.SubCategory
import com.calvotor.segacatcher.global.Prefs
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.GameServer
import java.io.File

/** Home, category, ranking and search view models against the stand-in game server. */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class HomeSearchViewModelsTest {

    companion object {
        private lateinit var server: GameServer

        @BeforeClass
        @JvmStatic
        fun start() {
            // 3 prizes a page so that the search has a second page
            val data = File.createTempFile("gameserver", ".json")
            data.writeText(File("stubs/data/gameserver.json").readText().replace("\"page_size\": 20", "\"page_size\": 3"))
            server = GameServer.start(port = 0, dataFile = data)
            System.setProperty("segacatcher.host", server.apiBase)
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun login(userKey: String = "k1001-7f3a9c"): Pair<GigoApi, Prefs> {
        AndroidKeyStoreStandIn.register()
        Prefs.init(context)
        val prefs = Prefs.getInstance()
        prefs.setUserId(1001)
        prefs.setUserKey(userKey)
        return NetworkModule.provideGigoApi(NetworkModule.provideHttpClient(), prefs, RepositoryModule.provideCrashlyticsRepository()) to prefs
    }

    /** Runs the main looper until [done] holds (the view models resume on Main after network calls). */
    private fun <T> await(read: () -> T, done: (T) -> Boolean): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            val v = read()
            if (done(v)) return v
            Thread.sleep(10)
        }
        throw AssertionError("timed out, last: ${read()}")
    }

    private fun <T> collect(flow: SharedFlow<T>): MutableList<T> {
        val seen = mutableListOf<T>()
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main.immediate).launch { flow.collect { seen.add(it) } }
        return seen
    }

    private fun homeRouter(api: GigoApi, prefs: Prefs) = HomeRouterViewModel(
        RepositoryModule.providePrizeSearchRepository(api), RepositoryModule.provideMarketStatusRepository(api),
        RepositoryModule.providePrizesSearchCategoryListRepository(api), RepositoryModule.providePrizesRepository(api), prefs,
        RepositoryModule.provideAnalyticsRepository(context, prefs), PollingRepository(api),
    )

    private fun searchRouter(api: GigoApi, prefs: Prefs) = SearchRouterViewModel(
        RepositoryModule.providePrizeSearchRepository(api), RepositoryModule.provideMarketStatusRepository(api),
        RepositoryModule.providePrizesSearchCategoryListRepository(api), RepositoryModule.provideAnalyticsRepository(context, prefs),
        PollingRepository(api),
    )

    @Test
    fun homeShowsTheServersCategoriesAndBanners() {
        val (api, prefs) = login()
        val vm = HomeViewModel2(RepositoryModule.providePrizesRepository(api), prefs, DefaultRemoteConfigRepository(),
            RepositoryModule.provideAnalyticsRepository(context, prefs), RepositoryModule.provideCrashlyticsRepository())
        vm.onEvent(HomeViewModel2.HomeEvent.Init("ホーム"))
        val loaded = await({ vm.homeState.value }) { it is ContentState.LoadedState } as ContentState.LoadedState
        assertEquals(listOf("new_prize", "tag", "character", "genre", "practice", "recommend", "ranking"),
            loaded.categoryList.map { it.categoryInfo.masterName })
        assertEquals(listOf("101", "102", "107"), (loaded.categoryList[0] as Category.NewPrize).prizeList.map { it.id })
        assertEquals("ねこまる新登場", loaded.bannerList!!.single().bannerTitle)
    }

    @Test
    fun categoryPageAsksForItsCategoryAndRankingShowsBothLists() {
        val (api, prefs) = login()
        val analytics = RepositoryModule.provideAnalyticsRepository(context, prefs)
        val category = PrizeViewModel(RepositoryModule.providePrizesRepository(api), analytics, prefs, RepositoryModule.provideCrashlyticsRepository())
        category.onEvent(PrizeViewModel.PrizeEvent.OnCategoryChanged(4))
        val genre = (await({ category.uiState.value }) { it !is UiState2.Loading } as UiState2.Loaded).category as Category.Genre
        assertEquals(4, genre.categoryInfo.id)
        assertEquals(listOf("10", "11", "12"), genre.subCategoryList.map { it.subCategory.id })

        val ranking = RankingViewModel(RepositoryModule.provideRankingPrizesRepository(api), prefs, analytics)
        ranking.onEvent(RankingViewModel.RankingEvent.OnInit(Category.Ranking(genre.categoryInfo.copy(masterName = "ranking"), emptyList())))
        val lists = (await({ ranking.uiState.value }) { it !is RankingState.Loading } as RankingState.Loaded).rankingPrizes
        assertEquals(listOf("101", "105", "103"), lists.weekly.map { it.id })
        assertEquals(listOf("107", "101", "108"), lists.daily.map { it.id })
    }

    @Test
    fun polledPlayStatusMarksPrizesAndOnlyPlayablePrizesStartTheGame() {
        val (api, prefs) = login()
        val vm = homeRouter(api, prefs)
        val games = collect(vm.enterGameEvents)
        val status = await({ vm.categories.value }) { it.isNotEmpty() }.associate { it.prizeId to it.playStatus }
        assertEquals(Prize.PlayStatus.OUT_OF_STOCK, status["103"])
        assertEquals(Prize.PlayStatus.MAINTENANCE, status["104"])
        assertEquals(Prize.PlayStatus.NOW_PLAYING, status["107"])
        assertEquals(Prize.PlayStatus.PLAYABLE, status["101"])

        val prizes = runBlocking { api.getPrizes("1001", "k1001-7f3a9c", false, null, null) }.categoryList
            .filterIsInstance<Category.NewPrize>().single().prizeList + runBlocking { api.getPrizeById("103") }
        fun tap(id: String) = vm.onSearchEvent(HomeRouterViewModel.HomeEvent.OnClickPrizeListItem(prizes.first { it.id == id }, PageFrom.HOME))
        tap("103")
        assertEquals(HomeRouterViewModel.DialogState.Init, vm.dialogState.value)
        tap("101")
        await({ games.toList() }) { it.isNotEmpty() }
        assertEquals("101", games.single().prize.id)
    }

    @Test
    fun keywordAndGenreFilterTheCountAndTheResultsAndPageTwoAppends() {
        val (api, prefs) = login()
        val vm = searchRouter(api, prefs)
        fun state() = vm.searchState.value as SearchResult.Success
        await({ state() }) { it.genreParamDataList.isNotEmpty() && it.searchResultTotalCount == 8 }

        vm.onEvent(SearchRouterViewModel.SearchEvent.OnSearchQueryChanged("ねこまる"))
        await({ state().searchResultTotalCount }) { it == 2 }
        vm.onEvent(SearchRouterViewModel.SearchEvent.OnSubCategorySelected(SubCategory.GenreSubCategory("11", "フィギュア")))
        await({ state().searchResultTotalCount }) { it == 1 }
        vm.onEvent(SearchRouterViewModel.SearchEvent.OnSearchByButton)
        assertEquals(SearchRouterViewModel.PageState.Result, vm.pageState.value)
        assertEquals(listOf("102"), await({ state().filteredPrizeList.map { it.id } }) { it.isNotEmpty() })

        vm.onEvent(SearchRouterViewModel.SearchEvent.OnSearchQueryChanged("どこにもない景品"))
        await({ state().searchResultTotalCount }) { it == 0 }
        vm.onEvent(SearchRouterViewModel.SearchEvent.OnSearchByButton)
        await({ vm.dialogState.value }) { it == SearchRouterViewModel.DialogState.None }
        assertTrue(state().filteredPrizeList.isEmpty())

        vm.onEvent(SearchRouterViewModel.SearchEvent.OnClickClearConditionsButton)
        await({ state().searchResultTotalCount }) { it == 8 }
        vm.onEvent(SearchRouterViewModel.SearchEvent.OnSearchByButton)
        await({ state().filteredPrizeList.size }) { it == 3 }
        // 2ページ目の読み込みが一度失敗しても、次のスクロールで同じページを読み直す
        prefs.setUserKey("wrong-key")
        val errors = collect(vm.resetEvents)
        vm.onEvent(SearchRouterViewModel.SearchEvent.OnShowLastPrize)
        await({ errors.toList() }) { it.isNotEmpty() }
        prefs.setUserKey("k1001-7f3a9c")
        vm.onEvent(SearchRouterViewModel.SearchEvent.OnShowLastPrize)
        assertEquals(listOf("101", "102", "103", "104", "105", "106"), await({ state().filteredPrizeList.map { it.id } }) { it.size > 3 })
    }

    @Test
    fun anErrorAnswerSendsTheErrorMessageAndGoesBackToTheFilters() {
        val (api, prefs) = login(userKey = "wrong-key")
        val vm = searchRouter(api, prefs)
        val errors = collect(vm.resetEvents)
        await({ vm.searchState.value }) { it is SearchResult.Failure }
        prefs.setUserKey("k1001-7f3a9c")
        vm.loadCategories()
        await({ vm.searchState.value }) { it is SearchResult.Success && it.searchResultTotalCount == 8 }
        prefs.setUserKey("wrong-key")
        vm.onEvent(SearchRouterViewModel.SearchEvent.OnSearchByButton)
        await({ errors.toList() }) { it.isNotEmpty() }
        assertEquals(StringResIds.error_message, errors.last())
        assertEquals(SearchRouterViewModel.PageState.Filter, vm.pageState.value)
        assertTrue((vm.searchState.value as SearchResult.Success).filteredPrizeList.isEmpty())
    }
}
