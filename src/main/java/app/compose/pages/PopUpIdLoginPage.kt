/*
 * Feeds LoginViewModel2's state into the login template and passes the URL-loading and finish
 * callbacks through unchanged.
 */
package app.compose.pages

import android.webkit.WebResourceRequest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.template.PopUpGendaIdLoginTemplate
import app.webview.LoginViewModel2

@Composable
fun PopUpGendaIdLoginPage(
    onUrlLoading: (request: WebResourceRequest?) -> Boolean,
    onFinish: () -> Unit,
    loginViewModel: LoginViewModel2 = viewModel(),
) {
    // Collection follows the lifecycle, so state is not gathered while the screen is below the
    // started state.
    val state by loginViewModel.state.collectAsStateWithLifecycle()
    PopUpGendaIdLoginTemplate(state, onUrlLoading, onFinish)
}
