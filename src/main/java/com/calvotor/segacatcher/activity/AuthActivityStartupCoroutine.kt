package com.calvotor.segacatcher.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts the UI state collector and the activity event collector in the given scope.
 */
@Suppress("FunctionName")
internal fun AuthActivityStartupCoroutine(activity: AuthActivity): suspend CoroutineScope.() -> Unit = {
    launch(block = UiStateCollectingJob(activity))
    launch(block = ActivityEventCollectingJob(activity))
}
