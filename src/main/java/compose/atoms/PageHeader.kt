/*
 * Renders a page header: a 64.dp tall row with an optional back icon and a centered single-line
 * title, then a divider below it. The caller's modifier goes only on the outer Column. The color
 * parameter tints only the back icon, while the title takes its look from
 * AppTypography2.headerStyle.
 */
package compose.atoms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.button.AppTypography2
import app.button.AppTypography

@Composable
fun PageHeader(
    title: String,
    backIcon: Int?,
    modifier: Modifier = Modifier,
    color: Color = AppTypography.buttonEnabled,
    onBackPressed: () -> Unit = {}
) {
    Column(
        modifier = modifier
    ) {
        // The fixed 64.dp height and 16.dp side padding apply whatever modifier the caller passed,
        // since that modifier sits on the Column.
        Row(
            modifier = Modifier.height(64.dp).padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When backIcon is null no icon is drawn, so there is nothing to tap and onBackPressed
            // can never run; otherwise a 24.dp icon calls it on click.
            backIcon?.let { icon ->
                Icon(
                    painter = painterResource(icon),
                    contentDescription = "BackIcon",
                    modifier = Modifier.size(24.dp).clickable(onClick = onBackPressed),
                    tint = color,
                )
            }
            // fillMaxWidth takes the rest of the row, and the 32.dp end padding keeps the text
            // clear of the right edge. A title too long for one line ends in an ellipsis.
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = 8.dp, end = 32.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography2.headerStyle
            )
        }
        // Drawn under the row in the Column, spanning the Column's width.
        HorizontalDivider()
    }
}
