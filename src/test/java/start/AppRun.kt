package start

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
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
import org.robolectric.shadows.ShadowDialog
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

    /** The dialogs [activity] shows (top first): their tags (a dialog fragment's, else the dialog's class) and their windows' views. */
    fun dialogs(activity: Activity): List<Pair<String?, View>> {
        val fragments = ((activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()).filterIsInstance<DialogFragment>()
        return ShadowDialog.getShownDialogs().filter { d -> d.isShowing && generateSequence(d.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity } }
            .reversed().mapNotNull { d -> d.window?.let { (fragments.firstOrNull { it.dialog === d }?.tag ?: d.javaClass.simpleName) to it.decorView } }
    }

    /** The Compose nodes under [root] that show a text, with their texts and the Compose view they are in. */
    fun texts(root: View): List<Triple<String, SemanticsNode, View>> {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        return views(root).filterIsInstance<RootForTest>().flatMap { r -> nodes(r.semanticsOwner.unmergedRootSemanticsNode).flatMap { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { Triple(it.text, n, r as View) } } }
    }

    /** A finger's tap on [text] under [root] (a button that reads touches, not clicks): down and up at once. */
    fun touch(root: View, text: String): Boolean = texts(root).firstOrNull { it.first == text }?.let { (_, node, view) ->
        val t = SystemClock.uptimeMillis(); val at = node.boundsInRoot.center
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { view.dispatchTouchEvent(MotionEvent.obtain(t, t, it, at.x, at.y, 0)) }
    } != null
}
