/*
 * Shows the search screen as a Compose view inside a dialog fragment and turns the router view
 * model's one-off events into navigation and toasts. Reselecting the search tab, seen through the
 * activity-scoped HomeViewModel, sends a reset event to the router. Prize events open a game
 * through the host activity. Message ids on resetEvents become toasts. Both streams are collected
 * only while the view is at least STARTED.
 */
package app.fragment.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.compose.FragmentComposeViews
import app.analytics.PageFrom
import app.model.ScreenType
import app.webview.HomeViewModel
import com.calvotor.segacatcher.MainActivity
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.global.Globals
import com.calvotor.segacatcher.viewmodel.SearchRouterViewModel
import com.calvotor.segacatcher.viewmodel.SearchRouterViewModel.SearchEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import search.router.SearchRouter

class SearchFragment : HiltDialogFragment() {

    /**
     * Scoped to this fragment, so the router state is dropped with the fragment, unlike the
     * activity-scoped model below.
     */
    private val searchRouterViewModel: SearchRouterViewModel by viewModels()

    // Shared with the hosting activity
    private val searchViewModel: HomeViewModel by activityViewModels()

    /**
     * Null when the host is not a MainActivity, in which case no game opens.
     */
    private val mainActivity
        get() = activity as? MainActivity


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentComposeViews.createComposeView(this) {
        SearchRouter(searchRouterViewModel = searchRouterViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observes on the view lifecycle so the binding ends when the view is destroyed;
        // onReselect runs reset.
        TabEventBinder(
            lifecycleOwner = viewLifecycleOwner,
            eventProvider = searchViewModel,
            targetTab = ScreenType.SEARCH,
            onReselect = ::reset
        ).observe()

        // ================= Collect every event on its stream =================
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarted on return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                with(searchRouterViewModel) {
                    // launchIn starts each flow in its own child coroutine, so both collect at
                    // once. A plain collect would suspend and block the second flow.
                    prizeEvents
                        .onEach(::handleEnterGameEvent)
                        .launchIn(this@repeatOnLifecycle)

                    resetEvents
                        .onEach(::handleShowToastEvent)
                        .launchIn(this@repeatOnLifecycle)
                }
            }
        }
    }

    private fun reset() {
        // Reset the SearchRouterViewModel state
        searchRouterViewModel.onEvent(SearchEvent.OnReselectSearchTab)
    }

    // -------- Event Handling ----------

    private fun handleEnterGameEvent(prize: Prize) {
        // Open the game
        mainActivity?.openGame(prize, PageFrom.Source.SEARCH)
        // Tell the view model that a game was entered
        searchRouterViewModel.onEvent(SearchEvent.OnEnterGame)
    }

    private fun handleShowToastEvent(messageId: Int) {
        // requireContext does not throw here, since this runs only while the view is STARTED.
        Globals.getInstance(requireContext()).makeToast(messageId)
    }
}
