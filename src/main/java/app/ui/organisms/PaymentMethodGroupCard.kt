package app.ui.organisms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.button.AppColors
import compose.atoms.RoundedBox

/**
 * 支払い方法をまとめて表示するカード。
 * [items] はカードに並ぶ支払い方法の数で、2件以上のときは項目の間に間隔を空ける。
 */
@Composable
fun PaymentMethodGroupCard(
    items: Int,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    RoundedBox(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        borderColor = AppColors.border,
        backgroundColor = AppColors.surface,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(if (items > 1) 8.dp else 0.dp),
            content = content,
        )
    }
}
