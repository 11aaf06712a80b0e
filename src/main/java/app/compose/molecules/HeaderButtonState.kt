package app.compose.molecules

import androidx.annotation.DrawableRes
import com.calvotor.segacatcher.Drawables

// WebView 上部のボタンの状態（TOP: 再読み込み, CAN_GO_BACK: 前のページへ, HIDE: 表示しない）
enum class HeaderButtonState(@DrawableRes val iconRes: Int?) {
    HIDE(null),
    TOP(Drawables.ic_reload),
    CAN_GO_BACK(Drawables.backIcon),
}
