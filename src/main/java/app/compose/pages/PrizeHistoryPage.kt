/*
 * Renders the prize history screen by passing a page-scoped web view model's state, plus the
 * selected tab from a home model shared with the activity, into PrizeHistoryTemplate. The three
 * web view callbacks go straight through unchanged. A header button click goes back to the page
 * model as an OnClickHeaderButton event.
 */
package app.compose.pages

import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.compose.template.PrizeHistoryTemplate
import app.model.ScreenType
import app.util.findActivity
import app.webview.HomeViewModel
import app.webview.WebViewViewModel2 as WebViewViewModel

@Composable
fun PrizeHistoryPage(
    shouldOverrideUrlLoading: (WebView?, WebResourceRequest?) -> Boolean,
    onPageStarted: (WebView?, String?) -> Unit,
    onPageFinished: (WebView?, String?) -> Unit,
    viewModel: WebViewViewModel = hiltViewModel(),
    // Shared with the hosting activity
    homeViewModel: HomeViewModel = hiltViewModel(LocalContext.current.findActivity() as ComponentActivity),
) {
    // Lifecycle-aware collection stops reading the flow while the screen is below the started
    // state.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    // This is collected without lifecycle awareness, so tab selection changes keep flowing in as
    // long as the page is composed.
    val homeState by homeViewModel.homeUiState.collectAsState()

    // The banner flow is handed over uncollected, and the banner is allowed only while the bottom
    // tab is PRIZE_HISTORY.
    PrizeHistoryTemplate(
        uiState = uiState,
        banner = viewModel.bannerVisibleFlow,
        shouldShowBanner = homeState.selectedBottomTab == ScreenType.PRIZE_HISTORY,
        onClickHeaderButton = { viewModel.onEvent(WebViewViewModel.Event.OnClickHeaderButton) },
        shouldOverrideUrlLoading = shouldOverrideUrlLoading,
        onPageStarted = onPageStarted,
        onPageFinished = onPageFinished,
    )
}
