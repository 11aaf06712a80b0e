package app.fragment.viewmodel

import kotlinx.coroutines.flow.SharedFlow

import kotlinx.coroutines.flow.StateFlow

interface DependencyAccessor {
    val urlRequests: SharedFlow<*>
    val homeUiState: StateFlow<*>
    val reselectedTabs: SharedFlow<*>
}
