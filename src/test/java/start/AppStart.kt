package start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.api.AuthParams
import app.di.NetworkModule
import app.di.RepositoryModule
import app.di.UseCaseModule
import com.calvotor.segacatcher.global.Prefs
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.GameServer
import java.io.File

/**
 * The start: runs the program in Robolectric as Android would (README, "Start").
 * -Dstart.data=<data file of the game server> (default stubs/data/gameserver.json)
 * -Dstart.user=<user id in that file, logged in on an earlier run> (default none: a new user)
 * -Dstart.seconds=<how long to follow the app> (default 20)
 * It starts the stand-in game server, points Endpoint at it, launches SplashActivity under the manifest's
 * application (MyApplication), follows each started activity and prints the texts each screen shows.
 */
@RunWith(AppStart.Runner::class)
class AppStart {

    /** Android's way, the manifest's application (MyApplication); while it isn't in the build, a plain Application. */
    class Runner(test: Class<*>) : RobolectricTestRunner(test) {
        override fun computeTestMethods(): List<FrameworkMethod> {
            val built = runCatching { Class.forName("com.calvotor.segacatcher.MyApplication") }.isSuccess
            return super.computeTestMethods().filter { (it.name == "start") == built }
        }
    }

    @Test
    fun start() = run()

    @Test
    @Config(application = android.app.Application::class)
    fun startAsFarAsBuilt() = run()

    private fun run() {
        val dataFile = File(System.getProperty("start.data") ?: "stubs/data/gameserver.json")
        val server = GameServer.start(0, dataFile)
        System.setProperty("segacatcher.host", server.apiBase)
        System.setProperty("segacatcher.webview.host", server.webBase)
        println("start: game server ${server.apiBase} (web ${server.webBase}), data ${dataFile.path}")
        AndroidKeyStoreStandIn.register()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("start: application ${app.javaClass.name}")
        Prefs.init(app)
        System.getProperty("start.user")?.takeIf { it.isNotEmpty() }?.let { loginEarlier(dataFile, it) }

        val splash = runCatching { Class.forName("com.calvotor.segacatcher.activity.SplashActivity") }.getOrNull()
        if (splash == null || app.javaClass == android.app.Application::class.java) {
            println("start: SplashActivity/MyApplication are not in the build yet (src/build/excluded.txt); " +
                "running the start's server calls through the program's own classes instead")
            startCalls()
        } else {
            follow(splash.asSubclass(Activity::class.java), null)
        }
        server.stop()
    }

    /** An earlier login of the user, as the program stores it (auto-login then uses it). */
    private fun loginEarlier(dataFile: File, userId: String) = runBlocking {
        val user = Json.parseToJsonElement(dataFile.readText()).jsonObject["users"]!!.jsonArray
            .map { it.jsonObject }.first { it["id"]!!.jsonPrimitive.content == userId }
        val params = AuthParams.Encoded(user["email"]!!.jsonPrimitive.content, user["password"]!!.jsonPrimitive.content)
        val (api, prefs) = api()
        val data = RepositoryModule.provideReportRepository(api, prefs, RepositoryModule.provideDeviceInformation(ApplicationProvider.getApplicationContext())).submit(params)
        UseCaseModule.provideSessionEventHandler(
            RepositoryModule.provideUserPreferencesRepository(ApplicationProvider.getApplicationContext()),
            RepositoryModule.provideSessionRepository(),
        ).handleEvent(params, data)
        println("start: user $userId logged in earlier (user key ${prefs.userKey})")
    }

    private fun api() = Prefs.getInstance().let {
        NetworkModule.provideGigoApi(NetworkModule.provideHttpClient(), it, RepositoryModule.provideCrashlyticsRepository()) to it
    }

    /** What LaunchViewModel asks the server: the market status, then the auto-login of a stored user. */
    private fun startCalls() = runBlocking {
        val (api, prefs) = api()
        println("start: GET /comm/start -> ${RepositoryModule.provideReportSubmitter(api).get()}")
        if (prefs.autoLoginFlag || prefs.userKey.isNotEmpty()) {
            val params = AuthParams.Encoded(prefs.mailAddress, prefs.password)
            val sessions = RepositoryModule.provideSessionRepository()
            val data = RepositoryModule.provideReportRepository(api, prefs, RepositoryModule.provideDeviceInformation(ApplicationProvider.getApplicationContext())).submit(params)
            UseCaseModule.provideSessionEventHandler(RepositoryModule.provideUserPreferencesRepository(ApplicationProvider.getApplicationContext()), sessions)
                .handleEvent(params, data)
            println("start: route MAIN; POST /ggp/member/login -> user ${prefs.userId} ${prefs.userNick}, login bonus ${sessions.getPendingMessages()}")
        } else {
            println("start: route REGISTER (no stored user): AuthActivity")
        }
    }

    /** Launches [type] with [intent], prints its screen, then follows the activities it starts. */
    private fun follow(type: Class<out Activity>, intent: Intent?) {
        var next: Pair<Class<out Activity>, Intent?>? = type to intent
        val seconds = (System.getProperty("start.seconds") ?: "20").toLong()
        while (next != null) {
            val (cls, started) = next
            val activity = (if (started == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, started)).setup().get()
            println("start: == ${cls.simpleName} ${started?.data ?: ""}")
            next = null
            val end = System.currentTimeMillis() + seconds * 1000
            while (next == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
                Thread.sleep(50)
                val i = shadowOf(activity).nextStartedActivity ?: continue
                println("start: screen of ${cls.simpleName}:"); printScreen(activity)
                val target = i.component?.className ?: run { println("start: started $i"); continue }
                next = Class.forName(target).asSubclass(Activity::class.java) to i
            }
            if (next == null) { println("start: screen of ${cls.simpleName}${if (activity.isFinishing) " (finished)" else ""}:"); printScreen(activity) }
        }
    }

    private fun printScreen(activity: Activity) {
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        fun walk(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) println("  ".repeat(depth) + "text: ${v.text}")
            if (v is RootForTest) printSemantics(v.semanticsOwner.unmergedRootSemanticsNode, depth)
            if (v is ViewGroup) for (k in 0 until v.childCount) walk(v.getChildAt(k), depth + 1)
        }
        walk(activity.window.decorView, 0)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        org.robolectric.shadows.ShadowToast.getLatestToast()?.let { println("  toast: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}") }
    }

    private fun printSemantics(node: SemanticsNode, depth: Int) {
        val texts = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        val desc = node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        if (!texts.isNullOrEmpty()) println("  ".repeat(depth) + "text: $texts")
        if (!desc.isNullOrEmpty()) println("  ".repeat(depth) + "image: $desc")
        node.children.forEach { printSemantics(it, depth + 1) }
    }
}
