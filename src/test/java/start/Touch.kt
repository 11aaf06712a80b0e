package start

import android.app.Activity
import android.app.Service
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** AppStart's step hold:<text>[:<ms>]: the services the app started run, then a finger stays <ms> on what shows <text> (the claw's arrows). */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
object Touch {
    /** Runs the services the app started, as Android does (Robolectric only records them). */
    fun services(activity: Activity) {
        while (true) {
            val i = shadowOf(activity.application).nextStartedService ?: return
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(i.component!!.className) as Class<Service>, i).create().startCommand(0, 1)
        }
    }

    /** The Compose view and node on screen (laid out, not of zero size) that show [text] (or have it as content description). */
    fun find(activity: Activity, text: String): Pair<View, SemanticsNode>? {
        fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())
        fun nodes(n: SemanticsNode): Sequence<SemanticsNode> = sequenceOf(n) + n.children.asSequence().flatMap { nodes(it) }
        return views(activity.window.decorView).filter { it.isShown && it is RootForTest }.flatMap { v ->
            (v as RootForTest).measureAndLayoutForTest() // as the Compose test rule does before it looks
            nodes(v.semanticsOwner.unmergedRootSemanticsNode).map { v to it }
        }.firstOrNull { (_, n) ->
            !n.boundsInRoot.isEmpty && (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
                n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true)
        }
    }

    /** Runs the started services, lets the screen settle, then presses what shows [text] (if any) for [ms]. */
    fun press(activity: Activity, text: String, ms: Long = 0) {
        services(activity)
        if (text.isEmpty()) return
        AppRun.idleUntil(300) // the screen shows the latest state first
        val (view, node) = find(activity, text) ?: return println("start: nothing shows \"$text\"")
        val c = node.boundsInRoot.center
        val t = SystemClock.uptimeMillis()
        val at = IntArray(2).also { view.getLocationOnScreen(it) } // the event's raw position is on the screen
        fun touch(action: Int) = view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, c.x + at[0], c.y + at[1], 0).apply {
            source = InputDevice.SOURCE_TOUCHSCREEN; offsetLocation(-at[0].toFloat(), -at[1].toFloat())
        })
        touch(MotionEvent.ACTION_DOWN)
        AppRun.idleUntil(ms)
        touch(MotionEvent.ACTION_UP)
    }
}
