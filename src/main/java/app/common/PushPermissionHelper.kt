package app.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * 起動処理を続けられるか (ネットワークに接続されているか) を判定する
 * false のときスプラッシュ画面は Wi-Fi 接続ダイアログを出す
 */
class PushPermissionHelper {
    fun check(context: Context): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
