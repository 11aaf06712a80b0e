/*
 * Prize screen states: Loading initially, Error after a failure, and Loaded holding the category
 * and refresh flag.
 */
package app.webview

import com.calvotor.segacatcher.domain.model.Category

sealed interface UiState2 {

    data object Loading : UiState2

    data object Error : UiState2

    data class Loaded(
        val category: Category,
        val isPullToRefreshing: Boolean,
    ) : UiState2
}
