/*
 * Lays out a drawable icon followed by styled text in one row. The icon is sized by iconSize (16
 * by 16 dp unless given) and spaced 4dp from the text, and both are centered vertically.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

@Composable
fun IconLabel(
    annotatedString: AnnotatedString,
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier,
    iconSize: DpSize = DpSize(16.dp, 16.dp)
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified leaves the drawable's own colors untinted; the content description is
        // the same fixed string for every icon.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = "ContentWithIcon_Image",
            modifier = Modifier.size(iconSize),
            tint = Color.Unspecified
        )
        Text(
            text = annotatedString
        )
    }
}
