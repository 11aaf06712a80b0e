/*
 * Builds a ranked prize entry: a decoration strip on top showing the rank number over a crown
 * between two ornaments, with the prize item beneath, all on the surface colour.
 * RankingColor.fromRank supplies the tints for the crown and the ornaments. Clicks are passed
 * through to PrizeListItem unchanged.
 */
package app.ui.organisms

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calvotor.segacatcher.R
import com.calvotor.segacatcher.domain.model.Prize
import app.button.AppColors
import app.button.AppTypography

@Composable
private fun RankingDecoration(rank: Int, modifier: Modifier = Modifier) {
    // The colours depend only on rank. The crown takes crownColor, while both side ornaments share
    // decorationColor.
    val decoration = RankingColor.fromRank(rank)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ranking_decoration_left),
            contentDescription = "ranking decoration left",
            colorFilter = ColorFilter.tint(decoration.decorationColor)
        )
        // 王冠の上に順位の数字を重ねる
        Box(contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(R.drawable.ranking_crown),
                contentDescription = "ranking crown",
                colorFilter = ColorFilter.tint(decoration.crownColor)
            )
            // The number is drawn in the surface colour on top of the tinted crown, so rank 12
            // shows the text "12" over the crown.
            Text(
                text = rank.toString(),
                color = AppColors.surface,
                style = AppTypography.rankNumber
            )
        }
        Image(
            painter = painterResource(R.drawable.ranking_decoration_right),
            contentDescription = "ranking decoration right",
            colorFilter = ColorFilter.tint(decoration.decorationColor)
        )
    }
}

@Composable
fun RankingPrizeListItem(
    rank: Int,
    prize: Prize,
    onClick: (Prize) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.background(AppColors.surface),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The decoration is not given the caller's modifier. That modifier and the surface
        // background apply to the whole column.
        RankingDecoration(rank)
        PrizeListItem(prize, onClick)
    }
}
