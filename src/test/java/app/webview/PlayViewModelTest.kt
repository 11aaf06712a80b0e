package app.webview

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTouchInput
import app.compose.pages.GamePage
import app.di.AdjustModule
import app.di.AdsModule
import app.di.NetworkModule
import app.di.RepositoryModule
import app.di.UseCaseModule
import app.model.BoothStatus
import com.calvotor.segacatcher.global.Prefs
import com.calvotor.segacatcher.service.NewSocketNetworkService
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import injector.ServiceInjector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.booth.BoothServer
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.GameServer
import java.io.File

/** Application shaped like Hilt's: hands NewSocketNetworkService its Prefs as DaggerAppComponent does. */
class GameTestApp : Application(), GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = object : ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
        override fun serviceComponentBuilder(): ServiceComponentBuilder = object : ServiceComponentBuilder {
            override fun service(service: Service) = this
            override fun build(): ServiceComponent = object : ServiceComponent, ServiceInjector {
                override fun inject(s: NewSocketNetworkService) { s.prefs = Prefs.getInstance() }
            }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GameTestApp::class, qualifiers = "w411dp-h891dp")
class PlayViewModelTest {
    // The compose rule's host activity is not in the app's manifest: register it before the rule starts it.
    @get:Rule(order = 0)
    val registerHost = object : ExternalResource() {
        override fun before() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val rule = createComposeRule()

    private fun await(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!cond()) {
            rule.mainClock.advanceTimeBy(100) // 演出の時間も進める
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("timeout: $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun enterPayMoveWinAndRunShort() {
        val server = GameServer.start(dataFile = File("stubs/data/gameserver.json"))
        System.setProperty("segacatcher.host", server.apiBase)
        System.setProperty("segacatcher.webview.host", server.webBase)
        AndroidKeyStoreStandIn.register()
        // 効果音と BGM（assets の空ファイル）は Robolectric のプレイヤーで鳴らしたことにする
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val app = RuntimeEnvironment.getApplication()
        Prefs.init(app)
        val prefs = Prefs.getInstance().apply { userId = 1001; userKey = "k1001-7f3a9c" }
        val booth = BoothServer(mapOf(1001 to BoothServer.User("k1001-7f3a9c", points = 150)), price = 100)
        val port = booth.start()
        val crash = RepositoryModule.provideCrashlyticsRepository()
        val api = NetworkModule.provideGigoApi(NetworkModule.provideHttpClient(), prefs, crash)
        val info = RepositoryModule.providePlayingPrizeInfoRepo(api, NetworkModule.provideWebViewServerApi(NetworkModule.provideHttpClient(), prefs))
        val analytics = RepositoryModule.provideAnalyticsRepository(app, prefs)
        val braze = RepositoryModule.provideBrazeRepository(app, api)
        val adjust = AdjustModule.provideAdjustUtils(app)
        val vm = PlayViewModel(
            prefs, RepositoryModule.provideTicketSpRepository(api, prefs), info,
            UseCaseModule.providePrizePaymentUseCase(braze, adjust, analytics),
            UseCaseModule.providePrizeRequestUseCase(braze, adjust, analytics),
            adjust, analytics, AdsModule.provideLevelPlayAds(app, prefs, crash), crash, app,
        )
        // 景品データのブースはこのマシンの BoothServer
        val prize = runBlocking { api.getPrizeById("101") }
            .let { p -> p.copy(machineList = p.machineList.map { it.copy(controllerPort = port, streamerPort = port) }) }
        val gotBefore = runBlocking { info.getPlayingPrizeInfo(prize) }.gotPrizeCount
        rule.setContent { GamePage(prize, 0, "home", vm) }

        // 残高を読んだあとで view model がソケットのサービスを起動する
        await("service start") { shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        Robolectric.buildService(NewSocketNetworkService::class.java, intent).create().startCommand(0, 1)
        await("auth") { vm.uiState.value.boothStatus == BoothStatus.PLAYABLE }
        assertTrue(PlayViewModel.getAuthToken().isNotEmpty())

        // チケットもあるので選択ダイアログ、SP で遊ぶ
        rule.onNodeWithText("プレイ").performClick()
        rule.onNodeWithText("SPでプレイ", useUnmergedTree = true).performClick()
        await("pay") { vm.uiState.value.boothStatus == BoothStatus.INPUT_ACCEPT_RIGHT }
        assertEquals(50, (vm.pointState.value as PlayRequirement.TicketAndSp).userTicketAndSp.sp)
        assertEquals(50, prefs.userCP)

        // 横移動 (move_type 1/2) のあと奥移動 (3/4)。ブースは両方を景品の範囲だけ押したときに景品を出す
        for (done in listOf(BoothStatus.INPUT_ACCEPT_FORWARD, BoothStatus.CONTINUE_ACCEPT)) {
            // 演出（と操作を止める覆い）が終わってから押す
            await("arrow") { vm.uiState.value.boothStatus.name.startsWith("INPUT_ACCEPT") && vm.animationStatus.value.value == PrizeState.None }
            val arrow = rule.onNodeWithContentDescription("ArrowButtonIcon")
            arrow.performTouchInput { down(center) }
            await("press") { vm.uiState.value.boothStatus.name.startsWith("INPUTTING") }
            Thread.sleep(800)
            arrow.performTouchInput { up() }
            await("$done") { vm.uiState.value.boothStatus == done }
        }
        await("goc_prize_get") { runBlocking { info.getPlayingPrizeInfo(prize) }.gotPrizeCount == gotBefore + 1 }

        // 残り 50 SP ではコンティニューできず、チャージのダイアログ
        await("prize animation") { vm.animationStatus.value.value == PrizeState.None }
        rule.onNodeWithText("つづける").performClick()
        rule.onNodeWithText("SPが不足しています。チャージしますか？", useUnmergedTree = true).assertExists()

        NewSocketNetworkService.getService().socketHelper?.close("test end")
        booth.stop()
        server.stop()
    }
}
