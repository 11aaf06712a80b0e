package app.ui.motion

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.button.AppColors

// アプリバー下の十字のきらめき装飾の見た目
data class SparkleStyle(
    val color: Color,
    val height: Dp,
    val armLength: Dp,
) {
    companion object {
        fun create() = SparkleStyle(color = AppColors.primary, height = 8.dp, armLength = 4.dp)
    }
}

// 中央に十字のきらめきを描く装飾
@Composable
fun CrossSparkle(style: SparkleStyle, modifier: Modifier = Modifier) {
    Canvas(modifier = modifier.fillMaxWidth().height(style.height)) {
        val arm = style.armLength.toPx()
        val c = Offset(size.width / 2, size.height / 2)
        drawLine(style.color, Offset(c.x - arm, c.y), Offset(c.x + arm, c.y), strokeWidth = 1.dp.toPx())
        drawLine(style.color, Offset(c.x, c.y - arm), Offset(c.x, c.y + arm), strokeWidth = 1.dp.toPx())
    }
}
