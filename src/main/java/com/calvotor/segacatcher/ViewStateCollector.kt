package com.calvotor.segacatcher

import app.model.ScreenType
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class ViewStateCollector(private val activity: MainActivity) {

    suspend operator fun invoke() {
        val flow = activity.viewModel.uiState
        val filteredFlow = flow.map { it.selectedBottomTab }.distinctUntilChanged()

        filteredFlow.collect { state ->
            handleState(activity, state)
        }
    }

    companion object {

        suspend fun handleState(activity: MainActivity, state: ScreenType) {
            applyState(activity, state)
        }

        private suspend fun applyState(activity: MainActivity, state: ScreenType) {
            activity.onTabChanged(state)
        }
    }
}
