/*
 * Shows the home screen as a Compose view and connects two view models: a router view model owned
 * by this fragment and a home view model shared with the activity. Once the view exists, it
 * collects the router's game-entry, toast and side-effect flows and the home reward status while
 * the view is at least STARTED. Each item becomes an activity call, a toast, an intent or an event
 * sent back to a view model. Tab reselection and the public category methods turn into screen
 * events for the router. openCategoryMaster can be called before the view exists and then waits
 * for STARTED.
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
import app.model.ScreenType
import app.webview.HomeViewModel
import app.webview.UiState as UIState
import com.calvotor.segacatcher.MainActivity
import com.calvotor.segacatcher.activity.NoticeWebpageActivity
import com.calvotor.segacatcher.global.Globals
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel.ScreenEvent.OnEnterGame
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel.ScreenEvent.OnNavigateToCategory
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel.ScreenEvent.OnNavigateToSubCategory
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel.ScreenEvent.OnReSelectHomeTab
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel.ScreenEvent.OnRewardStatusChanged
import com.calvotor.segacatcher.viewmodel.HomeRouterViewModel.EnterGameEvent
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class HomeRouterFragment : HiltFragment() {
    
    private val routerViewModel : HomeRouterViewModel by viewModels()
    /**
     * Scoped to the activity, so reward state and tab events come from the instance shared with
     * the activity and its other fragments.
     */
    private val homeViewModel : HomeViewModel by activityViewModels()

    /**
     * This is null when the fragment is detached or hosted by another activity, and the safe call
     * in handleEnterGameEvent then skips opening the game.
     */
    private val mainActivity
        get() = activity as? MainActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return FragmentComposeViews.createComposeView(
            fragment = this,
            content = HomeFragmentComposables.homeScreenLambda,
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Binds reselection of the HOME tab to reset, tied to the view lifecycle rather than the
        // fragment's.
        TabEventBinder(
            lifecycleOwner = viewLifecycleOwner,
            eventProvider = homeViewModel,
            targetTab = ScreenType.HOME,
            onReselect = ::reset,
        ).observe()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops on STOP and restarts on START, so no event is handled while the
            // view is in the background. Each launchIn(this) runs one flow alongside the others in
            // this scope.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                routerViewModel.enterGameEvents
                    .onEach(::handleEnterGameEvent)
                    .launchIn(this)
                routerViewModel.dialogEvents
                    .onEach(::handleShowToastEvent)
                    .launchIn(this)
                routerViewModel.effects
                    .onEach(::handleFragmentActionEvent)
                    .launchIn(this)

                // distinctUntilChanged makes the router hear only real reward-status changes, not
                // every home UI state emission.
                homeViewModel.homeUiState
                    .map { it.rewardStatus }
                    .distinctUntilChanged()
                    .onEach(::onChangeRewardStatus)
                    .launchIn(this)
            }
        }
    }

    private fun handleEnterGameEvent(event: EnterGameEvent) {
        mainActivity?.openGame(event.prize, event.pageFrom)
        // The router is told about the entry even when mainActivity is null and no game was
        // opened.
        routerViewModel.onScreenEvent(OnEnterGame)
    }

    private fun handleFragmentActionEvent(effect: HomeRouterViewModel.SideEffect) {
        when (effect) {
            is HomeRouterViewModel.SideEffect.OpenWebView ->
                startActivity(
                    NoticeWebpageActivity.createIntent(requireContext(), effect.url),
                )

            HomeRouterViewModel.SideEffect.ShowRewardVideoInfoDialog -> {
                homeViewModel.onEvent(HomeViewModel.UiEvent.OnShowRewardVideoInfoDialog)
            }
        }
    }

    private fun handleShowToastEvent(messageResId: Int) {
        Globals.getInstance(requireContext()).makeToast(messageResId)
    }

    private fun onChangeRewardStatus(rewardStatus: UIState.RewardStatus) {
        routerViewModel.onScreenEvent(
            OnRewardStatusChanged(
                isRewardAvailable = rewardStatus.isVisibleRewardVideoButton && rewardStatus.rewardVideoCount < 3,
            ),
        )
    }

    private fun reset() {
        routerViewModel.onScreenEvent(OnReSelectHomeTab)
    }

    fun openCategoryMaster(categoryMasterName: String) {
        if (isAdded && view != null) {
            routerViewModel.onScreenEvent(OnNavigateToCategory(categoryMasterName))
        } else {
            // Retry once the fragment is started and its view exists
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    if (isAdded && view != null) {
                        routerViewModel.onScreenEvent(OnNavigateToCategory(categoryMasterName))
                        // Cancelling the outer job ends repeatOnLifecycle, so the event is sent at
                        // most once. If the view is still missing at STARTED, the block waits for
                        // a later start.
                        this@launch.cancel()
                    }
                }
            }
        }
    }

    fun openSubCategory(
        categoryMasterName: String,
        subCategoryId: String,
    ) {
        // Unlike openCategoryMaster, this sends the event at once without checking that the view
        // exists.
        routerViewModel.onScreenEvent(OnNavigateToSubCategory(categoryMasterName, subCategoryId))
    }
}
