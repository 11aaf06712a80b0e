package com.calvotor.segacatcher.activity

import kotlinx.coroutines.CoroutineScope

// Forwards every UI state emitted by the view model to the activity
internal class UiStateCollectingJob(
    private val activity: AuthActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each state reaches the activity in emission order until collection is cancelled.
        activity.viewModel.state.collect(activity::handleAuthUIState)
    }
}
