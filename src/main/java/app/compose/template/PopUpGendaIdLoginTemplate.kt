/*
 * Shows a fixed web page under an untitled close bar, with a loading indicator laid over it while
 * the login state reports loading. Override decisions for page navigation are handed to the
 * caller's urlLoading, which gets only the request.
 */
package app.compose.template

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import android.webkit.WebResourceRequest
import compose.atoms.AppWebView
import app.ui.organisms.NavigableAppBar
import app.compose.pages.LoadingIndicator as InlineLoading
import app.webview.LoginViewModel2
import com.calvotor.segacatcher.global.URLs

@Composable
fun PopUpGendaIdLoginTemplate(uiState: LoginViewModel2.LoginState
                      , urlLoading:(request: WebResourceRequest?)-> Boolean
                      , onClickClose:() -> Unit){
    Box(Modifier
        .fillMaxWidth()
        .statusBarsPadding(),
        contentAlignment = Alignment.Center){
        Column (
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start){
            // An empty title leaves the bar with just the navigation button, which closes through
            // onClickClose.
            NavigableAppBar("", onClickNavigation = onClickClose)

            val url = URLs.URL_GENDA_ID_PAGE.absoluteString()
            // The adapter drops the WebView argument and returns whatever urlLoading decides for
            // the request.
            AppWebView(
                url = url,
                modifier = Modifier.fillMaxWidth()
                , onShouldOverrideUrlLoading = { view, request -> urlLoading(request) }
            )
        }

        // This is composed after the column in the centered Box, so the indicator covers the web
        // view, inset 32 dp on each side.
        if(uiState.isLoading) { InlineLoading(Modifier.padding(horizontal = 32.dp).fillMaxSize()) }
    }
}
