package start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.calvotor.segacatcher.global.Prefs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start: runs the program in Robolectric as Android would (README, "Start").
 * -Dstart.data=<data file of the game server> (default stubs/data/gameserver.json)
 * -Dstart.user=<user id in that file, logged in on an earlier run> (default none: a new user)
 * -Dstart.seconds=<how long to wait on each screen for the next one> (default 10)
 * -Dstart.link=<uri> (default none: the launcher) a link or push message that opens the app
 * -Dstart.do=<step>;<step>... what the user does once the screens settle: tap:<text>, url:<url>, back:, wait:<seconds>
 * It starts the stand-in game server, points Endpoint at it, launches SplashActivity under the manifest's
 * application (MyApplication), follows each started activity and prints the texts each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val dataFile = File(System.getProperty("start.data") ?: "stubs/data/gameserver.json")
        val server = AppRun.server(dataFile)
        println("start: game server ${server.apiBase} (web ${server.webBase}), data ${dataFile.path}")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("start: application ${app.javaClass.name}")
        Prefs.init(app)
        System.getProperty("start.user")?.takeIf { it.isNotEmpty() }?.let {
            AppRun.loginEarlier(dataFile, it); println("start: user $it logged in earlier (user key ${Prefs.getInstance().userKey})")
        }

        val link = System.getProperty("start.link")?.takeIf { it.isNotEmpty() }?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
        // a frame only as the clock goes on, as on a phone: an endless animation (a loading indicator) then lets the run go on
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        // native graphics (shot:): its JNI looks up the NIO classes once, on this thread, before coil decodes on others
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocateDirect(4))
        follow(com.calvotor.segacatcher.activity.SplashActivity::class.java, link)
        server.stop()
    }

    /**
     * Launches [type] with [intent], prints its screen, follows the activities it starts (back to the one before
     * when it finishes), and between screens does the user's steps of -Dstart.do.
     */
    private fun follow(type: Class<out Activity>, intent: Intent?) {
        val steps = (System.getProperty("start.do") ?: "").split(';').filter { it.isNotBlank() }.toMutableList()
        val seconds = (System.getProperty("start.seconds") ?: "10").toLong()
        val stack = ArrayDeque<Activity>()
        fun open(cls: Class<out Activity>, i: Intent?) {
            stack.addLast(AppRun.launch(cls, i)); println("start: == ${cls.simpleName} ${i?.data ?: ""}")
        }
        open(type, intent)
        while (stack.isNotEmpty()) {
            val activity = stack.last()
            val i = AppRun.nextStarted(activity, seconds)
            println("start: screen of ${activity.javaClass.simpleName}${if (activity.isFinishing) " (finished)" else ""}:"); printScreen(activity)
            val cls = i?.component?.className
            if (cls != null) { open(Class.forName(cls).asSubclass(Activity::class.java), i); continue }
            if (i != null) println("start: started $i")
            if (activity.isFinishing) { // back to the one before, with this one's result
                stack.removeLast()
                stack.lastOrNull()?.let { runCatching { shadowOf(it).receiveResult(activity.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent) } } // when started for a result
                continue
            }
            val step = steps.removeFirstOrNull() ?: break
            println("start: do $step")
            step(activity, step.substringBefore(':'), step.substringAfter(':'))
        }
    }

    /** A user's step: tap:<text> (a button, tab or item showing that text), url:<url> (the page in the WebView goes there), back:, wait:<seconds>. */
    private fun step(activity: Activity, kind: String, arg: String) {
        fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())
        val all = (AppRun.dialogs(activity).map { it.second } + activity.window.decorView).flatMap { views(it) }.filter { it.isShown && it.getGlobalVisibleRect(android.graphics.Rect()) }.toList()
        when (kind) {
            "tap" -> {
                fun nodes(n: SemanticsNode): Sequence<SemanticsNode> = sequenceOf(n) + n.children.asSequence().flatMap { nodes(it) }
                val node = all.filterIsInstance<RootForTest>().flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode).toList() }.firstOrNull { n ->
                    n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == arg } == true ||
                        n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(arg) == true
                }
                val click = generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick) }
                val view = all.firstOrNull { (it as? TextView)?.text?.toString() == arg || it.contentDescription?.toString() == arg }
                when {
                    click != null -> click.action?.invoke()
                    view != null -> generateSequence(view) { it.parent as? View }.first { it.isClickable || it.parent !is View }.performClick()
                    else -> println("start: nothing shows \"$arg\"")
                }
            }
            "url" -> all.filterIsInstance<WebView>().firstOrNull()?.let { web ->
                val request = object : WebResourceRequest {
                    override fun getUrl() = Uri.parse(arg)
                    override fun isForMainFrame() = true
                    override fun isRedirect() = true
                    override fun hasGesture() = false
                    override fun getMethod() = "GET"
                    override fun getRequestHeaders() = emptyMap<String, String>()
                }
                if (shadowOf(web).webViewClient?.shouldOverrideUrlLoading(web, request) != true) web.loadUrl(arg)
            } ?: println("start: no web page on this screen")
            "load" -> all.filterIsInstance<WebView>().forEach { shadowOf(it).performSuccessfulPageLoadClientCallbacks(); it.loadUrl(it.url!!) } // the page on screen loads: its client hears of it
            "back" -> (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
            "wait" -> AppRun.idleUntil(arg.toLong() * 1000)
            "frame" -> all.filterIsInstance<RootForTest>().forEach { @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class) it.measureAndLayoutForTest() } // a drawn frame's layout (Robolectric draws none)
            "device" -> { org.robolectric.RuntimeEnvironment.setQualifiers(arg); android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) } // a phone: its screen (qualifiers), its clock at today
            // press:<text>: a frame's layout of the Compose views (Robolectric draws none), then a finger's press on <text> if given (buttons that read the pointer)
            "press" -> { var pressed = arg.isEmpty()
                all.filterIsInstance<RootForTest>().forEach { r -> @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class) r.measureAndLayoutForTest()
                generateSequence(listOf(r.semanticsOwner.unmergedRootSemanticsNode)) { l -> l.flatMap { it.children }.ifEmpty { null } }.flatten().firstOrNull { n -> arg.isNotEmpty() && !n.boundsInRoot.isEmpty && n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == arg } == true }
                    ?.boundsInRoot?.center?.let { c -> pressed = true; listOf(0, 1).forEach { a -> (r as View).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, a, c.x, c.y, 0)) } } }
                // a view's button (an AlertDialog's): the press at its middle
                if (!pressed) all.firstOrNull { (it as? TextView)?.text?.toString() == arg }?.let { v -> listOf(0, 1).forEach { a -> v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, a, v.width / 2f, v.height / 2f, 0)) } }
                    ?: println("start: nothing shows \"$arg\"") }
            "hold" -> Touch.press(activity, arg.substringBefore(':'), arg.substringAfter(':', "0").toLong())
            // shot:<file>: the screen and each dialog on it drawn to <file>-<n>.png (with -Drobolectric.graphicsMode=NATIVE)
            "shot" -> (listOf(activity.window.decorView) + AppRun.dialogs(activity).map { it.second }).forEachIndexed { k, v ->
                val bitmap = android.graphics.Bitmap.createBitmap(maxOf(v.width, 1), maxOf(v.height, 1), android.graphics.Bitmap.Config.ARGB_8888)
                v.draw(android.graphics.Canvas(bitmap))
                File("$arg-$k.png").outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }; println("start: drawn to $arg-$k.png")
            }
            // scroll:<text>: the list on screen scrolls down until <text> shows, as a finger scrolls it (a list lays out only what is on screen)
            "scroll" -> for (k in 0..40) {
                fun nodes(n: SemanticsNode): Sequence<SemanticsNode> = sequenceOf(n) + n.children.asSequence().flatMap { nodes(it) }
                val shown = all.filterIsInstance<RootForTest>().flatMap { r -> @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class) r.measureAndLayoutForTest(); nodes(r.semanticsOwner.unmergedRootSemanticsNode).toList() }
                if (shown.any { n -> !n.boundsInRoot.isEmpty && n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == arg } == true }) break
                val list = shown.firstOrNull { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null && !it.boundsInRoot.isEmpty }
                if (k == 40 || list?.config?.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, list.size.height / 2f) != true) { println("start: nothing shows \"$arg\""); break }
                AppRun.idleUntil(300)
            }
        }
    }

    private fun printScreen(activity: Activity) {
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        fun walk(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE || !v.getGlobalVisibleRect(android.graphics.Rect())) return // off screen: another tab
            if (v is TextView && v.text.isNotEmpty()) println("  ".repeat(depth) + "text: ${v.text}")
            if (v is WebView) println("  ".repeat(depth) + "web page: ${v.url}")
            if (v is com.unity3d.mediation.banner.LevelPlayBannerAdView) println("  ".repeat(depth) + "banner ad: ${v.adUnitId} (LevelPlay stand-in, a grey box)")
            if (v is RootForTest) printSemantics(v.semanticsOwner.unmergedRootSemanticsNode, depth)
            if (v is ViewGroup) for (k in 0 until v.childCount) walk(v.getChildAt(k), depth + 1)
        }
        walk(activity.window.decorView, 0)
        AppRun.dialogs(activity).forEach { (tag, v) -> println("  dialog $tag:"); walk(v, 1) } // dialogs: windows of their own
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
