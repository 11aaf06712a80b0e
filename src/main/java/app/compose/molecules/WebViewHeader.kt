/*
 * Draws a WebView header as a column: an optional tappable icon sits above a progress bar. The
 * caller's button state decides whether the icon is drawn and which drawable it shows. The same
 * MutableState passes straight to ProgressBar.
 */
package app.compose.molecules

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import compose.atoms.ProgressBar
import compose.atoms.ProgressState

@Composable
fun WebViewHeader(
    webViewHeaderButtonState: HeaderButtonState,
    progressState: MutableState<ProgressState>,
    modifier: Modifier = Modifier,
    onClickHeaderButton: () -> Unit,
) {
    Column(
        modifier = modifier,
    ) {
        // A state other than HIDE must have a non-null iconRes, because the !! below throws when
        // the icon is null.
        if (webViewHeaderButtonState != HeaderButtonState.HIDE) {
            // The padding comes before size and clickable, so the visible and tappable area is
            // 36dp square. The whole footprint is 56dp wide (10+36+10) and 38dp tall.
            Image(
                painterResource(webViewHeaderButtonState.iconRes!!),
                contentDescription = "reload",
                modifier = Modifier
                    .padding(
                        horizontal = 10.dp,
                    )
                    .padding(top = 2.dp)
                    .size(36.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClickHeaderButton
                    ),
            )
        }
        // WebView 上のプログレスバー
        ProgressBar(progressState)
    }
}
