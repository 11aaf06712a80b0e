package com.calvotor.segacatcher

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.FlowCollector

class StartedStateEmitter(private val collector: FlowCollector<Lifecycle.State>) : FlowCollector<Lifecycle.State> {

    override suspend fun emit(value: Lifecycle.State) {
        if (value.isAtLeast(Lifecycle.State.STARTED)) {
            collector.emit(value)
        }
    }
}
