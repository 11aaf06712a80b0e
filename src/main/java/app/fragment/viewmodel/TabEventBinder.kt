/*
 * Routes tab events from eventProvider to callbacks for targetTab, collecting streams only while
 * the owner is at least STARTED.
 */
package app.fragment.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.model.ScreenType
import app.webview.UiState

class TabEventBinder(
    private val lifecycleOwner: LifecycleOwner,
    private val eventProvider: DependencyAccessor,
    private val targetTab: ScreenType,
    private val onReselect: () -> Unit,
    private val onSelected: (() -> Unit)? = null,
    private val onUnselected: (() -> Unit)? = null,
    private val onLoadUrl: ((String) -> Unit)? = null
) {
    /**
     * Observes selection, title and reselection events for [targetTab]
     * while the lifecycle is at least STARTED.
     */
    fun observe() {
        lifecycleOwner.lifecycleScope.launch {
            // Collectors launched into this scope are cancelled when the lifecycle drops below
            // STARTED and relaunched on return; each observe() call adds another independent set.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Skipped when neither selection callback is set; distinctUntilChanged suppresses
                // repeats, so selections true, true, false fire onSelected once then onUnselected.
                if (onSelected != null || onUnselected != null) {
                    eventProvider.homeUiState
                        .map { (it as UiState).selectedBottomTab == targetTab }
                        .distinctUntilChanged()
                        .onEach { isSelected ->
                            if (isSelected) onSelected?.invoke() else onUnselected?.invoke()
                        }
                        .launchIn(this)
                }
                // Each request must be a Pair with a ScreenType first and a String second, or the
                // casts throw; only pairs for targetTab reach onLoadUrl.
                onLoadUrl?.let { onLoadUrl ->
                    eventProvider.urlRequests
                        .filter { (it as Pair<*, *>).first == targetTab }
                        .onEach { onLoadUrl.invoke((it as Pair<*, *>).second as String) }
                        .launchIn(this)
                }
                // Always collected, since onReselect is required.
                eventProvider.reselectedTabs
                    .filter { it == targetTab }
                    .onEach { onReselect() }
                    .launchIn(this)
            }
        }
    }
}
