/*
 * Writes each integer emitted by a flow straight into a progress bar's progress, and does nothing
 * when the bar is null.
 */
package app.ads.levelplay

import android.widget.ProgressBar
import kotlinx.coroutines.flow.FlowCollector

/**
 * プログレスバーの進捗を更新するコレクター
 */
internal class ProgressCollector(
    private val progressBar: ProgressBar?
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        progressBar?.progress = value
    }
}
