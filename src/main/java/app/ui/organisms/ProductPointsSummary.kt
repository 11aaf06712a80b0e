package app.ui.organisms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.button.AppTypography
import com.calvotor.segacatcher.R

/**
 * GENDA ポイント利用ダイアログに出す商品と金額。
 *
 * @property product 商品名
 * @property nowPoints ポイント利用後に支払う金額
 * @property totalPoints 商品の価格
 * @property pointsUse 利用する GENDA ポイント
 * @property usePoints ポイントを利用するか
 */
data class GendaPointProductInfo(
    val product: String,
    val nowPoints: Int,
    val totalPoints: Int,
    val pointsUse: Int,
    val usePoints: Boolean,
)

@Composable
fun ProductPointsSummary(
    product: String,
    nowPoints: Int,
    totalPoints: Int,
    pointsUse: Int,
    usePoints: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text = product, style = AppTypography.title)
        SummaryRow(stringResource(R.string.pay_summary_price), stringResource(R.string.pay_yen, totalPoints))
        if (usePoints) {
            SummaryRow(stringResource(R.string.pay_summary_points), stringResource(R.string.pay_minus_points, pointsUse))
            SummaryRow(stringResource(R.string.pay_summary_total), stringResource(R.string.pay_yen, nowPoints))
        }
    }
}

@Composable
private fun SummaryRow(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(text = label, style = AppTypography.body)
        Text(text = value, style = AppTypography.body)
    }
}
