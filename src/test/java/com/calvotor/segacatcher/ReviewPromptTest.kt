package com.calvotor.segacatcher

import com.calvotor.segacatcher.activity.SplashActivity
import com.calvotor.segacatcher.global.GlobalData
import com.calvotor.segacatcher.global.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.AppRun

/** After a won game the home asks for a review (Play's in-app review), then not again within the interval. */
@RunWith(RobolectricTestRunner::class)
class ReviewPromptTest {

    @Test
    fun eligibleUserIsAskedOnceAWhile() {
        AppRun.server()
        AppRun.loginEarlier(AppRun.defaultData, "1001")
        val main = Robolectric.buildActivity(MainActivity::class.java, AppRun.nextStarted(AppRun.launch(SplashActivity::class.java))).setup()
        fun afterAWonGame() { GlobalData.getInstance().isEnableRequestReview = true; main.pause().resume(); AppRun.idleUntil(2000) } // PlayViewModel の後

        afterAWonGame()
        val asked = Prefs.getInstance().reviewDate
        assertNotNull(asked) // 依頼した（Play のアプリ内レビュー: ここには Play ストアがなく何も出ない）
        assertFalse(GlobalData.getInstance().isEnableRequestReview)
        afterAWonGame()
        assertEquals(asked, Prefs.getInstance().reviewDate) // 30日たつまでは依頼しない
        assertTrue(GlobalData.getInstance().isEnableRequestReview)
    }
}
