package compose.atoms

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.button.AppColors
import app.button.AppTypography

// 商標・法的表記などの注記文
@Composable
fun TrademarkText(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier.fillMaxWidth(),
        color = AppColors.textSecondary,
        style = AppTypography.caption,
    )
}
