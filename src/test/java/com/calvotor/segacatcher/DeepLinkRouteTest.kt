package com.calvotor.segacatcher

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import app.fragment.viewmodel.HomeRouterFragment
import app.model.ScreenType
import com.calvotor.segacatcher.activity.NoticeWebpageActivity
import com.calvotor.segacatcher.activity.SplashActivity
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.AppRun
import java.io.File

/** A link (or a push message's) opens the app at a category of the home tab, or at a news page. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkRouteTest {

    @Test
    fun categoryLinkOpensTheCategoryOnHomeAndNewsLinkTheNoticePage() {
        val data = File.createTempFile("gameserver", ".json").apply {
            writeText(AppRun.defaultData.readText().replace("\"login_bonus\": [\"30\"], \"show_gendaid_migration_dialog\": true", "\"login_bonus\": []"))
        }
        val server = AppRun.server(data)
        AppRun.loginEarlier(data, "1001")
        fun open(link: String) = AppRun.nextStarted(AppRun.launch(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))))!!

        val main = Robolectric.buildActivity(MainActivity::class.java, open("exampleapp://category/character")).setup()
        val home = main.get().supportFragmentManager.fragments.filterIsInstance<HomeRouterFragment>().first()
        val router = ViewModelProvider(home)[HomeRouterViewModel::class.java]
        AppRun.idleUntil { router.pageState.value != HomeRouterViewModel.PageState.Base }
        assertEquals(HomeRouterViewModel.PageState.CategoryDetail(3), router.pageState.value)
        assertEquals(ScreenType.HOME, main.get().viewModel.uiState.value.selectedBottomTab)

        main.pause().newIntent(open("exampleapp://news/1")).resume() // アプリを開いている間のリンク: 前に出る
        val next = AppRun.nextStarted(main.get())!!
        assertEquals(NoticeWebpageActivity::class.java.name, next.component?.className)
        assertEquals("${server.webBase}/ja/news/1", next.getStringExtra("url"))
    }
}
