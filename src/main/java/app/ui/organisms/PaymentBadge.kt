package app.ui.organisms

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.compose.pages.LoadingIndicator
import compose.atoms.ImageFromUrl

// 支払い方法ごとのボーナスSP比較表の画像（読み込み中はくるくるを出す）
@Composable
fun PaymentBadge(
    imageUrl: String?,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
) {
    if (isLoading) {
        LoadingIndicator(modifier.fillMaxWidth())
    } else {
        ImageFromUrl(
            resId = imageUrl,
            contentDescription = null,
            modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
            contentScale = ContentScale.FillWidth,
        )
    }
}
