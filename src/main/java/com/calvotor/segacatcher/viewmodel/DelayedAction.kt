/*
 * Coroutine block that waits 60 seconds and then calls loadCategories on the given
 * SearchRouterViewModel; cancelling it during the delay skips the call.
 */
package com.calvotor.segacatcher.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedAction(
    private val model: SearchRouterViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 1分待ってから実行
        delay(60_000)
        model.loadCategories()
    }
}
