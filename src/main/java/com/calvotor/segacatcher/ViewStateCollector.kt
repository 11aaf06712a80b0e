package com.calvotor.segacatcher

import g8.h_2
import screen.ScreenType

class ViewStateCollector(private val activity: MainActivity) {

    suspend operator fun invoke() {
        val flow = activity.viewModel.stateFlow()
        val filteredFlow = h_2.q(ScreenTypeFlow(flow))

        filteredFlow.collect { state ->
            handleState(activity, state)
        }
    }

    companion object {

        suspend fun handleState(activity: MainActivity, state: ScreenType) {
            applyState(activity, state)
        }

        private suspend fun applyState(activity: MainActivity, state: ScreenType) {
            activity.handleTabNavigation(state)
        }
    }
}
