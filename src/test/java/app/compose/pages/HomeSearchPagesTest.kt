package app.compose.pages

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.analytics.PageFrom
import app.di.NetworkModule
import app.di.RepositoryModule
import app.remoteconfig.DefaultRemoteConfigRepository
import app.webview.HomeViewModel2
import com.calvotor.segacatcher.domain.model.SubCategory
import com.calvotor.segacatcher.global.Prefs
import com.calvotor.segacatcher.viewmodel.SearchResult
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.GameServer

/** The home page shows the stand-in server's categories and prizes (a tap reaches the router); the search filter page's empty state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeSearchPagesTest {
    companion object {
        private lateinit var server: GameServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = GameServer.start(port = 0)
            System.setProperty("segacatcher.host", server.apiBase)
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    @get:Rule(order = 0)
    val registerHost = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val rule = createComposeRule()

    @Test
    fun showsTheServersCategoriesAndPrizesAndSendsTheTappedPrize() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        AndroidKeyStoreStandIn.register()
        Prefs.init(context)
        val prefs = Prefs.getInstance().apply { setUserId(1001); setUserKey("k1001-7f3a9c") }
        val api = NetworkModule.provideGigoApi(NetworkModule.provideHttpClient(), prefs, RepositoryModule.provideCrashlyticsRepository())
        val vm = HomeViewModel2(RepositoryModule.providePrizesRepository(api), prefs, DefaultRemoteConfigRepository(),
            RepositoryModule.provideAnalyticsRepository(context, prefs), RepositoryModule.provideCrashlyticsRepository())
        val events = mutableListOf<HomeRouterViewModel.Event>()
        rule.setContent { HomeBasePage(emptyList(), onEvent = { events.add(it) }, viewModel = vm) }

        rule.waitUntil(10_000) { rule.onAllNodesWithText("新着景品").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("ねこまる アクリルフィギュア").performClick()
        val tap = events.filterIsInstance<HomeRouterViewModel.HomeEvent.OnClickPrizeListItem>().single()
        assertEquals("102" to PageFrom.HOME, tap.prize.id to tap.pageFrom)
    }

    @Test
    fun noMatchingPrizeDisablesTheSearchButton() {
        val state = SearchResult.Success(searchQuery = "どこにもない景品", characterList = listOf(SubCategory.CharacterSubCategory.all()))
        var searches = 0
        rule.setContent { SearchFilterPage(state, {}, {}, {}, {}, {}, {}, onSearchByButton = { searches++ }, {}, {}, {}) }
        rule.onNodeWithText("0件を検索").performClick()
        assertEquals(0, searches)
    }
}
