package app.compose.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.template.popUpIdLogin
import app.webview.LoginViewModel2

@Composable
fun PopUpIdLoginPage(
    urlLoading: (url: String) -> Unit,
    onClickClose: () -> Unit,
    loginViewModel: LoginViewModel2 = viewModel(),
) {
    val state by loginViewModel.state.collectAsStateWithLifecycle()
    popUpIdLogin(state, urlLoading, onClickClose)
}
