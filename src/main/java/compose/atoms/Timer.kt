package compose.atoms

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

// 残り秒数を m:ss で表示する
@Composable
fun Timer(
    seconds: Int,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    val remaining = seconds.coerceAtLeast(0)
    Text(
        text = "%d:%02d".format(remaining / 60, remaining % 60),
        modifier = modifier,
        color = color,
        style = textStyle,
    )
}
