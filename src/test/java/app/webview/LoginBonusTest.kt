package app.webview

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api.AuthParams
import app.di.NetworkModule
import app.di.RepositoryModule
import app.di.UseCaseModule
import com.calvotor.segacatcher.global.Prefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.GameServer
import java.io.File

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class LoginBonusTest {

    @Test
    fun twoBonusMessagesShowInTurnAndTheRewardCountLimitsTheButton() = runBlocking {
        val data = File("stubs/data/gameserver.json").readText()
            .replace("\"login_bonus\": [\"30\"]", "\"login_bonus\": [\"30\", \"50\"]")
            .replace("\"reward_count_today\": 2", "\"reward_count_today\": 3")
        val file = File.createTempFile("gameserver", ".json").apply { writeText(data); deleteOnExit() }
        val server = GameServer.start(0, file)
        System.setProperty("segacatcher.host", server.apiBase)
        AndroidKeyStoreStandIn.register()
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        Prefs.init(context)
        val prefs = Prefs.getInstance()
        val api = NetworkModule.provideGigoApi(NetworkModule.provideHttpClient(), prefs, RepositoryModule.provideCrashlyticsRepository())
        val sessions = RepositoryModule.provideSessionRepository()
        val params = AuthParams.Encoded("taro", "pass1001")
        val login = RepositoryModule.provideReportRepository(api, prefs, RepositoryModule.provideDeviceInformation(context)).submit(params)
        UseCaseModule.provideSessionEventHandler(RepositoryModule.provideUserPreferencesRepository(context), sessions).handleEvent(params, login)

        // ホームは先頭のメッセージを出し、閉じると次のメッセージを出す
        assertEquals(listOf("30", "50"), sessions.getPendingMessages())
        sessions.logout()
        assertEquals(listOf("50"), sessions.getPendingMessages())
        sessions.logout()
        assertEquals(emptyList<String>(), sessions.getPendingMessages())

        // 今日3回見たユーザーにはリワード動画ボタンを出さない
        val reward = RepositoryModule.provideRewardVideoInfoRepository(api).getRewardVideoInfo(prefs.userKey, prefs.userId)
        val state = UiState().withRewardVideoStatus(reward)
        assertEquals(3, state.rewardStatus.rewardVideoCount)
        assertEquals(false, app.ads.levelplay.LevelPlayAds.isRewardVideoVisible(state.rewardStatus.rewardVideoCount))
        assertEquals(true, app.ads.levelplay.LevelPlayAds.isRewardVideoVisible(2))
        server.stop()
    }
}
