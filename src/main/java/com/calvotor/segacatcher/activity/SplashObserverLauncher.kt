/*
 * Starts five concurrent coroutines in the given scope. Three collect splash view-model flows into
 * activity callbacks, and two run separate collect jobs built from the activity. No order is kept
 * between them, and all end when the scope is cancelled.
 */
package com.calvotor.segacatcher.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SplashObserverLauncher(
    private val activity: SplashActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = VersionTextCollectJob(activity))

        scope.launch(block = MarketStatusCollectJob(activity))

        scope.launch {
            activity.viewModel.updateType.collect(UpdateTypeCollector(activity))
        }

        scope.launch {
            activity.viewModel.signal.collect { activity.onSignal() }
        }

        scope.launch {
            activity.viewModel.nextActivity.collect(activity::collectNextActivity)
        }
    }
}
