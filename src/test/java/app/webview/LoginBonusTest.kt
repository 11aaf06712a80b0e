package app.webview

import com.calvotor.segacatcher.MainActivity
import com.calvotor.segacatcher.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import start.AppRun
import java.io.File

/** From the start's login, the home shows each login bonus in turn; the day's reward count limits the reward button. */
@RunWith(RobolectricTestRunner::class)
class LoginBonusTest {

    @Test
    fun twoBonusMessagesShowInTurnAndTheRewardCountLimitsTheButton() {
        val data = File.createTempFile("gameserver", ".json").apply {
            writeText(AppRun.defaultData.readText().replace("\"login_bonus\": [\"30\"]", "\"login_bonus\": [\"30\", \"50\"]")
                .replace("\"reward_count_today\": 2", "\"reward_count_today\": 3"))
        }
        AppRun.server(data)
        AppRun.loginEarlier(data, "1001")
        val main = AppRun.launch(MainActivity::class.java, AppRun.nextStarted(AppRun.launch(SplashActivity::class.java)))
        fun dialog() = AppRun.dialogs(main).firstOrNull()?.let { (tag, view) -> tag to AppRun.texts(view).map { it.first } }

        for (message in listOf("30", "50")) {
            AppRun.idleUntil { dialog()?.second?.contains(message) == true }
            assertEquals("LOGIN_BONUS" to listOf("ログインボーナス", message, "受け取る"), dialog())
            AppRun.touch(AppRun.dialogs(main).first().second, "受け取る")
        }
        AppRun.idleUntil { dialog()?.first == "GENDA_ID_MIGRATE" }
        assertEquals("GENDA_ID_MIGRATE", dialog()?.first) // ボーナスの後は次の案内

        // 今日3回見た: ホームのリワードボタンは上限のお知らせだけ
        main.viewModel.onEvent(HomeViewModel.UiEvent.OnShowRewardVideoInfoDialog)
        AppRun.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("今日の動画視聴は上限に達しました", ShadowToast.getTextOfLatestToast())
    }
}
