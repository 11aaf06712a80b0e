package app.fragment.viewmodel

import kotlinx.coroutines.flow.SharedFlow

import kotlinx.coroutines.flow.StateFlow

interface DependencyAccessor {
    val primaryService: SharedFlow<*>
    val secondaryService: StateFlow<*>
    val tertiaryService: SharedFlow<*>
}
