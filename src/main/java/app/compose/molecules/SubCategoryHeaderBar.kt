/*
 * Draws a subcategory header row: the subcategory's name on the left and a show-all text button
 * with a small arrow on the right. The button passes the displayed SubCategory back through
 * onClickShowAll, so one callback can serve many headers.
 */
package app.compose.molecules

import androidx.compose.material3.TextButton
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography2
import com.calvotor.segacatcher.R
import com.calvotor.segacatcher.domain.model.SubCategory

@Composable
fun SubCategoryHeaderBar(
    subCategory: SubCategory,
    modifier: Modifier = Modifier,
    onClickShowAll: (SubCategory) -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the title take only the width the button leaves. A long name is
        // therefore ellipsized on one line and cannot push the button out of the row.
        Text(
            text = subCategory.name,
            modifier = Modifier.weight(1f),
            style = AppTypography2.subCategoryHeader.copy(color = AppColors.headerText),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Sends back the same subCategory this header shows, so the caller knows which
        // subcategory's full list to open.
        TextButton(
            onClick = { onClickShowAll.invoke(subCategory) },
        ) {
            // The localized show_all label has 12dp of padding on each side, which separates it
            // from the arrow that follows.
            Text(
                text = stringResource(R.string.show_all),
                modifier = Modifier
                    .padding(horizontal = 12.dp),
            )
            // The next drawable is fixed at 10dp so it sits as a small marker after the label
            // inside the button.
            Image(
                painter = painterResource(R.drawable.next),
                contentDescription = "SubCategoryHeaderButton_Image",
                modifier = Modifier.size(10.dp),
            )
        }
    }
}
