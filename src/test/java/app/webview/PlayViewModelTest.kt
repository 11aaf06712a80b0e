package app.webview

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.analytics.PageFrom
import app.di.NetworkModule
import app.di.RepositoryModule
import app.model.BoothStatus
import app.model.TicketItem
import app.model.UserTicketSp
import com.calvotor.segacatcher.activity.GameActivity
import com.calvotor.segacatcher.service.NewSocketNetworkService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.calvotor.segacatcher.activity.PurchaseActivity
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppRun
import start.Touch
import java.io.File

/** The booth game as MainActivity opens it (GameActivity.createIntent), against the stand-in server and its booths. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PlayViewModelTest {
    @Test
    fun enterPayMoveWinAndRunShort() {
        // user 1001 with 150 SP and 3 tickets: one play of 100 SP, then too few SP to continue with SP
        val data = File.createTempFile("game", ".json").apply { deleteOnExit(); writeText(AppRun.defaultData.readText().replace("\"point\": 1200", "\"point\": 150")) }
        AppRun.server(data)
        AppRun.loginEarlier(data, "1001")
        val (api, prefs) = AppRun.api()
        val info = RepositoryModule.providePlayingPrizeInfoRepo(api, NetworkModule.provideWebViewServerApi(NetworkModule.provideHttpClient(), prefs))
        val prize = runBlocking { api.getPrizeById("101") }
        val gotBefore = runBlocking { info.getPlayingPrizeInfo(prize) }.gotPrizeCount
        val game = AppRun.launch(GameActivity::class.java, GameActivity.createIntent(ApplicationProvider.getApplicationContext(), prize, PageFrom.HOME))
        val vm = ViewModelProvider(game)[PlayViewModel::class.java]
        fun await(what: String, cond: () -> Boolean) { AppRun.idleUntil(20_000, cond); assertTrue("timeout: $what (${vm.uiState.value.boothStatus})", cond()) }

        // 残高を読んだあとで view model がソケットのサービスを起動し、ブースに認証される
        await("service start") { shadowOf(game.application).peekNextStartedService() != null }
        Touch.services(game)
        await("auth") { vm.uiState.value.boothStatus == BoothStatus.PLAYABLE }
        assertTrue(PlayViewModel.getAuthToken().isNotEmpty())

        // チケットもあるので選択ダイアログ、SP で遊ぶ
        Touch.press(game, "プレイ")
        await("dialog") { Touch.find(game, "SPでプレイ") != null }
        Touch.press(game, "SPでプレイ")
        await("pay") { vm.uiState.value.boothStatus == BoothStatus.INPUT_ACCEPT_RIGHT && vm.animationStatus.value.value != PrizeState.None } // スタートの演出
        assertEquals(50, prefs.userCP)
        // 支払い結果の play_ticket（有効なチケット）がゲームの残高に読まれる
        assertEquals(UserTicketSp(listOf(TicketItem("2099-12-31", 3)), 50), (vm.pointState.value as PlayRequirement.TicketAndSp).userTicketAndSp)

        // 横移動 (move_type 1/2) のあと奥移動 (3/4)。ブースは両方を景品の範囲だけ押したときに景品を出す
        for (done in listOf(BoothStatus.INPUT_ACCEPT_FORWARD, BoothStatus.CONTINUE_ACCEPT)) {
            await("arrow") { vm.uiState.value.boothStatus.name.startsWith("INPUT_ACCEPT") && vm.animationStatus.value.value == PrizeState.None }
            Touch.press(game, "ArrowButtonIcon", 800)
            await("$done") { vm.uiState.value.boothStatus == done }
        }
        await("goc_prize_get") { runBlocking { info.getPlayingPrizeInfo(prize) }.gotPrizeCount == gotBefore + 1 }

        // 残り 50 SP では SP でコンティニューできず、チャージのダイアログ
        await("prize animation") { vm.animationStatus.value.value == PrizeState.None }
        Touch.press(game, "つづける")
        await("dialog again") { Touch.find(game, "SPでプレイ") != null }
        Touch.press(game, "SPでプレイ")
        await("charge dialog") { Touch.find(game, "SPが不足しています。チャージしますか？") != null }
        Touch.press(game, "OK") // チャージ画面へ
        await("charge screen") { shadowOf(game).peekNextStartedActivity()?.component?.className == PurchaseActivity::class.java.name }
        NewSocketNetworkService.getService().socketHelper?.close("test end")
    }
}

/** The booth game when the booth's host can't be resolved (a class of its own: the API host is read once a run). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class UnresolvableBoothTest {
    @Test
    fun unresolvableBoothHostShowsTheConnectionError() {
        // ブースの接続先が引けないときも、接続できなかったことをダイアログで伝える
        val data = File.createTempFile("game", ".json").apply { deleteOnExit(); writeText(AppRun.defaultData.readText().replace("\"controller_ip\": \"127.0.0.1\"", "\"controller_ip\": \"booth.invalid\"")) }
        AppRun.server(data)
        AppRun.loginEarlier(data, "1001")
        val prize = runBlocking { AppRun.api().first.getPrizeById("101") }
        val game = AppRun.launch(GameActivity::class.java, GameActivity.createIntent(ApplicationProvider.getApplicationContext(), prize, PageFrom.HOME))
        val vm = ViewModelProvider(game)[PlayViewModel::class.java]
        AppRun.idleUntil(20_000) { shadowOf(game.application).peekNextStartedService() != null }
        Touch.services(game)
        AppRun.idleUntil(20_000) { vm.dialogState.value is PlayViewModel.DialogState.KickOut }
        assertTrue("${vm.dialogState.value}", vm.dialogState.value is PlayViewModel.DialogState.KickOut)
    }
}
