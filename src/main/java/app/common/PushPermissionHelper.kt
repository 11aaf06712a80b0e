package app.common

import android.content.Context
import android.net.ConnectivityManager

/**
 * 起動処理を続けられるか (ネットワークに接続されているか) を判定する
 * false のときスプラッシュ画面は Wi-Fi 接続ダイアログを出す
 */
class PushPermissionHelper {
    @Suppress("DEPRECATION")
    fun check(context: Context): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
