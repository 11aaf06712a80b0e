/*
 * Builds the My Page screen from two view models and hands their state to MyPageTemplate.
 * WebViewViewModel provides the page UI state and banner. HomeViewModel is obtained from the
 * hosting activity's store, so its selected bottom tab is shared with other screens that use the
 * same activity. The WebView callbacks pass through unchanged.
 */
package app.compose.pages

import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.compose.template.MyPageTemplate as MyPage
import app.model.ScreenType
import app.util.findActivity
import app.webview.HomeViewModel
import app.webview.WebViewViewModel

@Composable
fun MyPagePage(
    shouldOverrideUrlLoading: (WebView, String) -> Boolean,
    onPageStarted: (WebView, String) -> Unit,
    onPageFinished: (WebView, String) -> Unit,
    webViewModel: WebViewViewModel = hiltViewModel(),
    homeViewModel: HomeViewModel = hiltViewModel(
        viewModelStoreOwner = LocalContext.current.findActivity() as ComponentActivity,
    ),
) {
    // The web state is collected only while the lifecycle is at least STARTED. The home state
    // below is collected for as long as this composable is composed.
    val webUiState = webViewModel.uiStateFlow.collectAsStateWithLifecycle()
    val homeUiState = homeViewModel.homeUiState.collectAsState()
    val uiState = webUiState.value
    val bannerAd = webViewModel.bannerState
    // The template is told its tab is selected only when the shared state's tab equals
    // ScreenType.MY_PAGE.
    val selectedBottomTab = homeUiState.value.selectedBottomTab
    MyPage(
        uiState = uiState,
        banner = bannerAd,
        isSelectedTab = selectedBottomTab == ScreenType.MY_PAGE,
        onClickHeaderButton = remember(webViewModel) {
            {
                // The lambda is remembered per webViewModel, so recompositions pass the template
                // the same instance.
                webViewModel.onEvent(WebViewViewModel.UiEvent.OnClickHeaderButton)
            }
        },
        shouldOverrideUrlLoading = shouldOverrideUrlLoading,
        onPageStarted = onPageStarted,
        onPageFinished = onPageFinished,
    )
}
