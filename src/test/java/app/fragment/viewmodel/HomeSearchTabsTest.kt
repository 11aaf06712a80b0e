@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.fragment.viewmodel

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.calvotor.segacatcher.MainActivity
import com.calvotor.segacatcher.activity.GameActivity
import com.calvotor.segacatcher.activity.NoticeWebpageActivity
import com.calvotor.segacatcher.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.AppRun

/** From the start (SplashActivity → MainActivity's home and search tabs) against the stand-in game server. */
@RunWith(RobolectricTestRunner::class)
class HomeSearchTabsTest {
    private lateinit var main: MainActivity

    private fun start() {
        AppRun.server()
        AppRun.loginEarlier(AppRun.defaultData, "1001")
        main = AppRun.launch(MainActivity::class.java, AppRun.nextStarted(AppRun.launch(SplashActivity::class.java)))
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private fun shown() = (views(main.window.decorView) + (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { views(it) } ?: emptyList())).filter { it.isShown && it.getGlobalVisibleRect(android.graphics.Rect()) }

    /** The Compose nodes on screen (with their view), laid out as a drawn frame would (Robolectric draws none). */
    private fun nodes(): List<Pair<View, SemanticsNode>> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return shown().filterIsInstance<RootForTest>().flatMap { r -> r.measureAndLayoutForTest(); all(r.semanticsOwner.unmergedRootSemanticsNode).map { (r as View) to it } }
    }
    private fun SemanticsNode.text() = (config.getOrNull(SemanticsProperties.Text) ?: config.getOrNull(SemanticsProperties.ContentDescription))?.joinToString { "$it" }
    private fun texts() = nodes().mapNotNull { it.second.text() }

    private fun see(vararg text: String): List<String> {
        AppRun.idleUntil(10_000) { texts().containsAll(text.toList()) }
        return texts().also { assertTrue("$it", it.containsAll(text.toList())) }
    }

    /** A tap: the node's click action, else a touch at its centre (buttons that read the pointer), else the view's click. */
    private fun tap(text: String) {
        val (root, node) = nodes().firstOrNull { it.second.text() == text }
            ?: return generateSequence(shown().first { (it as? TextView)?.text == text || it.contentDescription == text }) { it.parent as? View }.first { it.isClickable }.let { it.performClick(); Unit }
        val click = generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick) }
        if (click != null) { click.action?.invoke(); return }
        val c = node.boundsInRoot.center
        val t = android.os.SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { root.dispatchTouchEvent(MotionEvent.obtain(t, t, it, c.x, c.y, 0)) }
    }

    @Test
    fun homeShowsCategoriesAndPlayStatusOpensCategoryAndRankingPagesAndATapStartsTheGame() {
        start()
        see("新着景品", "ねこまる BIGぬいぐるみ", "プレイ可能", "ぱんだ先生 キーホルダー", "プレイ中")
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeRouterFragment>().single()
        home.openCategoryMaster("genre")
        see("ジャンル", "ぬいぐるみ", "フィギュア", "お菓子", "ポテトチップス BOX")
        home.openCategoryMaster("ranking")
        see("ウィークリー", "チョコレート詰め合わせ", "在庫なし")
        tap("デイリー")
        see("ぱんだ先生 キーホルダー", "ポテトチップス BOX")
        home.openCategoryMaster("new_prize")
        see("新着景品", "ねこまる アクリルフィギュア")
        tap("ねこまる アクリルフィギュア")
        assertEquals(GameActivity::class.java.name, AppRun.nextStarted(main, 10)?.component?.className)
    }

    @Test
    fun searchFiltersByGenreCountsAndAPickedResultStartsTheGame() {
        start()
        tap("さがす")
        see("8件を検索", "フィギュア")
        tap("フィギュア")
        see("2件を検索")
        tap("2件を検索")
        val results = see("ねこまる アクリルフィギュア", "ロボX 限定フィギュア")
        assertTrue(results.none { it == "ねこまる BIGぬいぐるみ" })
        tap("ねこまる アクリルフィギュア")
        assertEquals(GameActivity::class.java.name, AppRun.nextStarted(main, 10)?.component?.className)
    }

    @Test
    fun aBannerOpensItsPageAndABoothNotForThisUserShowsTheCampaignMessageInsteadOfTheGame() {
        start()
        see("ねこまる新登場")
        tap("ねこまる新登場")
        val page = AppRun.nextStarted(main, 10)!!
        assertEquals(NoticeWebpageActivity::class.java.name, page.component?.className)
        assertTrue(page.extras!!.keySet().any { "${page.extras!!.get(it)}".endsWith("/ja/news/1") })
        tap("さがす")
        see("お菓子")
        tap("お菓子")
        see("3件を検索")
        tap("3件を検索")
        see("ポテトチップス BOX")
        tap("ポテトチップス BOX")
        see("プレミアム会員のみ対象です")
        assertNull(AppRun.nextStarted(main, 3))
    }
}
