package app.velrovan.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calvotor.segacatcher.global.Prefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.keystore.AndroidKeyStoreStandIn

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class UserPreferencesTest {

    @Test
    fun credentialsSavedByUserPreferencesAreWhatPrefsReads() = runBlocking {
        AndroidKeyStoreStandIn.register()
        val context = ApplicationProvider.getApplicationContext<Context>()
        val userPreferences = UserPreferences(context)
        Prefs.init(context)

        userPreferences.setMailAddress("a@b.example")
        userPreferences.setPassword("secret")
        userPreferences.setUserId(42)

        val prefs = Prefs.getInstance()
        assertEquals("a@b.example", prefs.mailAddress)
        assertEquals("secret", prefs.password)
        assertEquals(42, prefs.userId)
        // パスワードは暗号化したファイルにだけ入る
        val secureFile = context.getSharedPreferences("GCATCH", Context.MODE_PRIVATE).all.toString()
        assertFalse(secureFile.contains("secret"))
    }
}
