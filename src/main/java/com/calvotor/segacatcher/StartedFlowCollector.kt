package com.calvotor.segacatcher

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StartedFlowCollector(private val flow: Flow<Lifecycle.State>) : Flow<Lifecycle.State> {

    override suspend fun collect(collector: FlowCollector<Lifecycle.State>) {
        val started = StartedStateEmitter(collector)
        flow.collect(started)
    }
}
