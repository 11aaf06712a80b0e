package app.ui.organisms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.molecules.ChargeItemCard
import app.model.PaymentItem

// 1 行に並べるチャージ商品の数
private const val COLUMNS = 3

/** チャージ商品（[ChargeItemCard]）を 3 列で並べる */
@Composable
fun ChargeItemList(
    items: List<PaymentItem>,
    onSelectItem: (PaymentItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        items.chunked(COLUMNS).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                row.forEach { item ->
                    ChargeItemCard(
                        item = item,
                        onClick = { onSelectItem(item) },
                        modifier = Modifier.weight(1f).height(180.dp),
                    )
                }
                repeat(COLUMNS - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
