package app.compose.molecules

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography2
import com.calvotor.segacatcher.StringResIds

// GENDAポイントを使っていないときのお知らせ
@Composable
fun GendaPointNotice(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(StringResIds.point_notice),
        modifier = modifier
            .fillMaxWidth()
            .background(AppColors.selectedBackground, RoundedCornerShape(4.dp))
            .padding(8.dp),
        color = AppColors.textSecondary,
        textAlign = TextAlign.Center,
        style = AppTypography2.notice,
    )
}
