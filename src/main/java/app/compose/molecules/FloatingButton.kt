package app.compose.molecules

import androidx.compose.foundation.layout.size
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.button.BrandColors

/** ホームの右下に出る動画リワードのボタンの大きさ（最後の景品が隠れないよう同じ高さを空ける） */
val FloatingButtonSize: Dp = 72.dp

/**
 * 動画を見てポイントをもらうボタン
 */
@Composable
fun FloatingButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier.size(FloatingButtonSize),
        containerColor = BrandColors.primary,
    ) {
        Text(text = "▶")
    }
}
