package com.calvotor.segacatcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchChildren(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        scope.launch {
            executeInputSecurityPin(activity)
        }

        scope.launch {
            executeRetrieveImeiStep(activity)
        }

        scope.launch {
            executeProcessPinCode(activity)
        }

        scope.launch {
            ViewStateCollector(activity).invoke()
        }
    }
}
