/*
 * Renders the support screen's web content from WebViewModel state and shows it only while the
 * home screen's selected bottom tab is SUPPORT. HomeViewModel is scoped to the hosting activity,
 * so this page reads the same instance as the activity's other screens. A header button click is
 * reported to WebViewModel as ClickHeaderButton.
 */
package app.compose.pages

import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.template.SupportTemplate
import app.model.ScreenType
import app.util.findActivity
import app.webview.HomeViewModel
import app.webview.WebViewModel

/**
 * The default homeViewModel casts the found activity to ComponentActivity, and that cast throws if
 * the activity is of any other type.
 */
@Composable
fun SupportPage(
    shouldOverrideUrlLoading: (WebView, WebResourceRequest?) -> Boolean,
    onPageStarted: (view: WebView?, url: String?) -> Unit,
    onPageFinished: (view: WebView?, url: String?) -> Unit,
    webViewModel: WebViewModel = viewModel(),
    homeViewModel: HomeViewModel = viewModel(
        viewModelStoreOwner = LocalContext.current.findActivity() as ComponentActivity
    ),
) {
    val state by webViewModel.uiState.collectAsStateWithLifecycle()
    // Unlike uiState above, this state is collected without lifecycle awareness, so it keeps
    // updating while the page stays in composition.
    val homeState by homeViewModel.homeUiState.collectAsState()
    val view = webViewModel.bannerView
    val shouldShow = homeState.selectedBottomTab == ScreenType.SUPPORT
    SupportTemplate(
        state,
        view,
        shouldShow,
        {
            onPageOpened(webViewModel)
        },
        shouldOverrideUrlLoading,
        onPageStarted,
        onPageFinished,
    )
}

private fun onPageOpened(webViewModel: WebViewModel){
    webViewModel.onEvent(WebViewModel.UiEvent.ClickHeaderButton)
}
