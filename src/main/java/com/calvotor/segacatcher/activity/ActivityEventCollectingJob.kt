package com.calvotor.segacatcher.activity

import kotlinx.coroutines.CoroutineScope

// Forwards every one-shot event emitted by the view model to the activity
internal class ActivityEventCollectingJob(
    private val activity: AuthActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each event reaches the activity in emission order; this returns only when the flow
        // completes or the collecting coroutine is cancelled.
        activity.viewModel.events.collect(activity::handleActivityActionEvent)
    }
}
