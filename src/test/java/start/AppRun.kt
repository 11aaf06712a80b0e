package start

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.api.AuthParams
import app.di.NetworkModule
import app.di.RepositoryModule
import app.di.UseCaseModule
import com.calvotor.segacatcher.global.GlobalData
import com.calvotor.segacatcher.global.Globals
import com.calvotor.segacatcher.global.Prefs
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.GameServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * A run of the program on this machine, for AppStart and the job tests: the stand-in game server with Endpoint
 * pointed at it, the keystore stand-in, a user who logged in earlier, and activities launched and followed as Android would.
 */
object AppRun {
    val defaultData = File("stubs/data/gameserver.json")

    /** Starts the stand-in game server; once a test class, as Endpoint reads its address once a run (each test class runs in its own JVM). */
    fun server(dataFile: File = defaultData): GameServer {
        val server = GameServer.start(0, dataFile)
        System.setProperty("segacatcher.host", server.apiBase)
        System.setProperty("segacatcher.webview.host", server.webBase)
        AndroidKeyStoreStandIn.register()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // the app's singletons from an earlier test of this JVM hold that test's application: a new run starts without them
        listOf(Prefs::class.java to "instance", Globals::class.java to "mInstance", GlobalData::class.java to "inst").forEach { (c, f) ->
            c.getDeclaredField(f).apply { isAccessible = true }.set(null, null)
        }
        Prefs.init(app)
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS) // a user who allowed notifications
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0) } // the app's sounds (assets) play as on a phone
        return server
    }

    fun api() = Prefs.getInstance().let {
        NetworkModule.provideGigoApi(NetworkModule.provideHttpClient(), it, RepositoryModule.provideCrashlyticsRepository()) to it
    }

    /** An earlier login of the user, as the program stores it (auto-login then uses it). */
    fun loginEarlier(dataFile: File, userId: String) = runBlocking {
        val user = Json.parseToJsonElement(dataFile.readText()).jsonObject["users"]!!.jsonArray
            .map { it.jsonObject }.first { it["id"]!!.jsonPrimitive.content == userId }
        val params = AuthParams.Encoded(user["email"]!!.jsonPrimitive.content, user["password"]!!.jsonPrimitive.content)
        val (api, prefs) = api()
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val data = RepositoryModule.provideReportRepository(api, prefs, RepositoryModule.provideDeviceInformation(context)).submit(params)
        UseCaseModule.provideSessionEventHandler(
            RepositoryModule.provideUserPreferencesRepository(context),
            RepositoryModule.provideSessionRepository(),
        ).handleEvent(params, data)
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent)).setup().get()

    /** Lets the main looper and the app's threads run until [activity] starts another activity, or [seconds] pass. */
    fun nextStarted(activity: Activity, seconds: Long = 20): Intent? {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
            shadowOf(activity).nextStartedActivity?.let { return it }
        }
        return null
    }

    /** Lets the main looper and the app's threads run for [millis] or until [done]. */
    fun idleUntil(millis: Long = 10_000, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }
}
