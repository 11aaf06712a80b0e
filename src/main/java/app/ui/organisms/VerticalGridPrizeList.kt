package app.ui.organisms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calvotor.segacatcher.domain.model.Prize

/**
 * Composable function that displays a vertical grid list of prizes.
 *
 * The list is displayed in a grid with 3 columns by default.
 *
 * @param prizeList The list of prizes to display.
 * @param onClickPrizeListItem Callback function invoked when a prize list item is clicked.
 * @param modifier The modifier to apply to the grid.
 * @param columns The number of columns to use for the grid.
 * @param onShowLastPrize Callback function invoked when the last prize of the list is composed.
 */
@Composable
fun VerticalGridPrizeList(
    prizeList: List<Prize>,
    onClickPrizeListItem : (Prize) -> Unit,
    modifier: Modifier = Modifier,
    columns: Int = 3,
    onShowLastPrize : () -> Unit,
) {

    // Columns are a fixed count, so each cell is the width divided by `columns` after the 8dp
    // gaps.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = {
            items(prizeList) { item ->
                PrizeListItem(prize = item, onClick = {
                    onClickPrizeListItem(item)
                })
                // This runs during composition, so it fires whenever the last cell is composed
                // again, such as after scrolling back to it. An empty list composes no cells, so
                // last() is never reached.
                if(item == prizeList.last()){
                    onShowLastPrize()
                }
            }
        }
    )
}
