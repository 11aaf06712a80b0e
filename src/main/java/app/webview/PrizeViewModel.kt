/*
 * Holds the prize screen state as a StateFlow that starts at Loading and changes through onEvent.
 * Pull-to-refresh and category changes fetch prizes in viewModelScope, and the first returned
 * category becomes Loaded. An empty result gives Error. Play-status updates rewrite the shown
 * category locally without a fetch. Failures are recorded, and a Loaded screen keeps its content
 * while other states become Error. Analytics are sent after each successful load.
 */
package app.webview

import app.api.AnalyticsRepository
import app.api.CrashlyticsRepository
import app.api.PrizesRepository
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.PrizePlayStatus
import com.calvotor.segacatcher.global.Prefs
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PrizeViewModel(
    private val prizesRepository: PrizesRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val prefs: Prefs,
    private val crashlyticsRepository: CrashlyticsRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow<UiState2>(UiState2.Loading)
    val uiState: StateFlow<UiState2> = _uiState.asStateFlow()

    fun onEvent(event: PrizeEvent) {
        when (event) {
            is PrizeEvent.OnPullToRefresh -> {
                // Pull-to-refresh does nothing unless a category is shown, because it reloads that
                // category's id.
                val current = uiState.value as? UiState2.Loaded ?: return
                reload(
                    categoryId = current.category.categoryInfo.id,
                    isPullToRefresh = true,
                )
            }

            is PrizeEvent.OnCategoryChanged -> {
                reload(
                    categoryId = event.categoryId ?: return,
                    isPullToRefresh = false,
                )
            }

            is PrizeEvent.OnUpdatePrizePlayStatus -> {
                // Status updates before the first successful load are dropped.
                val current = uiState.value as? UiState2.Loaded ?: return
                val newCategory = current.category.copyWithPrizePlayStatusList(event.prizePlayStatusList)

                // The lambda ignores its argument and writes a copy of the snapshot read above.
                _uiState.update {
                    current.copy(category = newCategory)
                }
            }
        }
    }

    private fun reload(categoryId: Int, isPullToRefresh: Boolean) {
        if (isPullToRefresh) {
            val current = uiState.value
            if (current is UiState2.Loaded) {
                // The flag is cleared again by updateCategory or setError.
                _uiState.update { current.copy(isPullToRefreshing = true) }
            }
        }
        loadPrizes(categoryId)
    }

    private fun loadPrizes(categoryId: Int) {
        // Each call launches its own coroutine, and earlier loads are not cancelled, so the load
        // that finishes last sets the state.
        viewModelScope.launch {
            try {
                val result = prizesRepository.getPrizes(
                    userId = prefs.userId.toString(),
                    userKey = prefs.userKey,
                    categoryId = categoryId,
                )
                // Only the first category is used, and a missing one leads to Error.
                updateCategory(result.categories.firstOrNull())
            } catch (e: Throwable) {
                setError(e)
            }
        }
    }

    private fun setError(throwable: Throwable) {
        crashlyticsRepository.recordException(throwable)
        // A Loaded state keeps its category and only stops refreshing. Loading or Error becomes
        // Error.
        _uiState.update { state ->
            when (state) {
                is UiState2.Loaded -> {
                    state.copy(isPullToRefreshing = false)
                }

                else -> UiState2.Error
            }
        }
    }

    private fun updateCategory(category: Category?) {
        // No analytics are sent for a missing category.
        category ?: run {
            _uiState.update { UiState2.Error }
            return
        }
        _uiState.update { UiState2.Loaded(category, isPullToRefreshing = false) }
        analyticsRepository.sendCategoryList(prefs.userId, category)
    }

    sealed interface PrizeEvent {
        data object OnPullToRefresh : PrizeEvent
        data class OnCategoryChanged(val categoryId: Int?) : PrizeEvent
        data class OnUpdatePrizePlayStatus(val prizePlayStatusList: List<PrizePlayStatus>) : PrizeEvent
    }
}
