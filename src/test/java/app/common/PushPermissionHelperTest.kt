package app.common

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// スプラッシュは check() が false のとき配信判定へ進まず Wi-Fi ダイアログを出す
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PushPermissionHelperTest {
    @Test
    fun startupNeedsANetwork() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertTrue(PushPermissionHelper().check(context))
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertFalse(PushPermissionHelper().check(context))
    }
}
