/*
 * Draws one selectable list row, with a label on the left and a check mark on the right, and
 * changes the background when the row is selected. A tap reports the row's own index through the
 * callback, so the caller decides which row is selected and passes that back in as the selected
 * flag.
 */
package app.ui.organisms

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvotor.segacatcher.Drawables
import app.button.AccentColors
import app.button.AppColors

@Composable
fun CharacterListItem(
    label: String,
    index: Int,
    onClick : (Int) -> Unit,
    selected: Boolean = false,
){



    // The background and the click handler both come before the padding, so the colour and the tap
    // area cover the whole row, including its 16 by 12 dp inset; the row is never shorter than 48
    // dp.
    Box(
        modifier = Modifier

            .background(color =  if (selected) AppColors.selectedBackground else AppColors.background )
            .fillMaxWidth()
            .defaultMinSize(
                minHeight = 48.dp
            )
            .clickable{
                // The index is passed through as given and is not checked against any list.
                onClick(index)
            }
            .padding(
                horizontal = 16.dp,
                vertical = 12.dp,
            ),
        contentAlignment = Alignment.Center
    ){
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ){
            // Weight 1 gives the label all the width left after the 24 dp icon and the 8 dp gap,
            // so a long label wraps instead of pushing the icon off the row.
            Text(
                modifier = Modifier.weight(1f),
                text = label,
                fontSize = 15.sp,
                color = AppColors.text,
            )

            // The check mark keeps its space and is only made visible when selected
            Icon(
                modifier = Modifier.size(24.dp),
                painter = painterResource(Drawables.check),
                tint = AccentColors.highlight.copy(alpha = if(selected) 1.0f else 0.0f),
                contentDescription = "check"
            )



        }
    }
}
