/*
 * Lays prizes out as a grid of three columns, with one Row for each chunk of three and equal
 * weight for every cell. When showRanking is set, each cell is a ranked item numbered in list
 * order; otherwise it is a plain item. Every cell sends clicks through the same callback, and an
 * empty list draws an empty Column.
 */
package app.compose.molecules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.organisms.PrizeListItem
import app.ui.organisms.RankingPrizeListItem
import com.calvotor.segacatcher.domain.model.Prize

@Composable
fun GridPrizeList(
    prizeList: List<Prize>,
    modifier: Modifier = Modifier,
    showRanking: Boolean = false,
    onClickPrizeListItem: (Prize) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // chunked(3) gives the last row one to three items; for example, seven prizes make rows of
        // 3, 3 and 1.
        prizeList.chunked(3).forEachIndexed { index, prizeListRow ->
            Row(
                modifier = Modifier.padding(bottom = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                prizeListRow.forEachIndexed { cellIndex, prize ->
                    if (showRanking) {
                        // The rank is the item's 1-based position in prizeList; row index 1, cell
                        // 2 gives 1 * 3 + 2 + 1 = 6.
                        RankingPrizeListItem(
                            rank = (index * 3 + cellIndex + 1),
                            prize = prize,
                            onClick = onClickPrizeListItem,
                            modifier = Modifier.weight(1f),
                        )
                    } else {
                        PrizeListItem(
                            prize = prize,
                            onClick = onClickPrizeListItem,
                            modifier = Modifier.weight(1f),
                        )
                    }
                }

                // Fill the remaining cells so a short last row keeps three equal columns
                repeat(3 - prizeListRow.size) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
