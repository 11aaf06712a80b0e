/*
 * Draws a one-line category title in a row, using the categoryHeader text style and cutting off
 * overlong titles with an ellipsis.
 */
package app.compose.molecules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.button.AppTypography2

@Composable
fun CategoryHeaderBar(
    categoryTitle: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the row's width, so maxLines = 1 with Ellipsis truncates
        // a long title instead of letting it wrap.
        Text(
            text = categoryTitle,
            modifier = Modifier.weight(1f),
            style = AppTypography2.categoryHeader,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
