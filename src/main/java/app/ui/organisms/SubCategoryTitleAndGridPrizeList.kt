/*
 * Renders a vertical stack of prize groups. Each group is a block padded 16dp on both sides, with
 * a subcategory header bar above a grid of that group's prizes. A tap on the header reports the
 * group's subcategory through onClickViewAll, and a tap on a prize passes that Prize to
 * onClickPrizeListItem. When dividers are enabled, they appear only between groups.
 */
package app.ui.organisms

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.molecules.GridPrizeList
import app.compose.molecules.SubCategoryHeaderBar
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.domain.model.SubCategory
import compose.atoms.HorizontalDivider

@Composable
fun SubCategoryTitleAndGridPrizeList(
    prizeGroupList: List<Category.PrizeGroup<*>>,
    onClickViewAll: (SubCategory) -> Unit,
    onClickPrizeListItem: (Prize) -> Unit,
    showDivider: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        prizeGroupList.forEachIndexed { index, group ->
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
            ) {
                SubCategoryHeaderBar(
                    subCategory = group.subCategory,
                    onClickShowAll = { onClickViewAll(group.subCategory) },
                )
                GridPrizeList(
                    prizeList = group.prizeList,
                    onClickPrizeListItem = {
                        onClickPrizeListItem(it)
                    },
                )
            }

            // The last index is skipped so dividers only separate groups. With 3 groups, dividers
            // follow indices 0 and 1 but not 2, and with 1 group there is no divider at all. An
            // empty list draws nothing.
            if (showDivider && (index != prizeGroupList.size - 1)) {
                HorizontalDivider()
            }
        }
    }
}
