package app.compose.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography
import app.button.DisplayText
import com.calvotor.segacatcher.StringResIds
import compose.atoms.NormalButton
import compose.atoms.PrimaryButton

// 読み込み中のくるくる（その場に表示）
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    Box(modifier = modifier.padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier.size(40.dp).testTag("LoadingIndicator"),
            color = AppColors.primary,
        )
    }
}

/**
 * 全画面の読み込み表示。
 * [onClickRetry] / [onClickClose] が渡されたときは読み込みに失敗した状態で、メッセージと再読み込み・閉じるボタンを出す。
 */
@Composable
fun LoadingScreen(
    onClickRetry: (() -> Unit)? = null,
    onClickClose: (() -> Unit)? = null,
) {
    Box(
        modifier = Modifier.fillMaxSize().background(AppColors.scrim),
        contentAlignment = Alignment.Center,
    ) {
        if (onClickRetry == null && onClickClose == null) {
            LoadingIndicator()
        } else {
            ErrorContent(onClickRetry = onClickRetry, onClickClose = onClickClose)
        }
    }
}

// 通信エラーの全画面表示（再読み込みボタン付き）
@Composable
fun NetworkErrorScreen(onRetry: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize().background(AppColors.background),
        contentAlignment = Alignment.Center,
    ) {
        ErrorContent(onClickRetry = onRetry)
    }
}

@Composable
private fun ErrorContent(
    onClickRetry: (() -> Unit)? = null,
    onClickClose: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .padding(24.dp)
            .background(AppColors.surface)
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(StringResIds.apiConnectionFailedMessage),
            style = AppTypography.body,
            textAlign = TextAlign.Center,
        )
        onClickRetry?.let {
            PrimaryButton(
                text = DisplayText(StringResIds.reloadButton),
                onClick = it,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        onClickClose?.let {
            NormalButton(
                text = DisplayText(StringResIds.closeButton),
                onClick = it,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
