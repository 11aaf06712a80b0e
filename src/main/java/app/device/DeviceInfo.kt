package app.device

import androidx.appcompat.app.AppCompatDelegate

/**
 * 端末の表示設定
 */
object DeviceInfo {
    /** 表示モードの設定値（"yes" / "no" / それ以外は端末に従う）を AppCompatDelegate のモードにする */
    fun toNightMode(value: String): Int = when (value) {
        "yes" -> AppCompatDelegate.MODE_NIGHT_YES
        "no" -> AppCompatDelegate.MODE_NIGHT_NO
        else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    }
}
