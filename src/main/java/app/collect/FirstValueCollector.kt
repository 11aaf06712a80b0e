/*
 * Reports each new press through a callback. Per gesture, runWithCallback waits for collectFirst
 * to return a press in which every change went down, consumes that change, passes its position to
 * onPress, then waits for the gesture to end.
 */
package app.collect

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToDown

suspend fun PointerInputScope.runWithCallback(onPress: (Offset) -> Unit) {
    awaitEachGesture {
        val first = collectFirst()
        // The press is consumed before onPress runs, so other pointer handlers see it as already
        // handled.
        first.consume()
        onPress(first.position)
        // waitForUpOrCancellation returns null on cancellation, so only a real release gets
        // consumed.
        waitForUpOrCancellation()?.consume()
    }
}

suspend fun AwaitPointerEventScope.collectFirst(): PointerInputChange = collectFirstValue(this)

// Awaits pointer events until a press arrives whose changes all went down, then returns its first change.
private tailrec suspend fun AwaitPointerEventScope.collectFirstValue(source: AwaitPointerEventScope): PointerInputChange {
    val event = awaitPointerEvent()
    return if (event.type == PointerEventType.Press && event.changes.all { it.changedToDown() }) {
        event.changes[0]
    } else {
        // Because the function is tailrec, this recursion runs as a loop, and a long run of
        // non-press events does not deepen the stack.
        collectFirstValue(source)
    }
}
