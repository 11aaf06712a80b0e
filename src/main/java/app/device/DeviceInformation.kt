package app.device

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.Locale
import java.util.TimeZone

/**
 * ログイン時にサーバーへ送る端末情報
 */
class DeviceInformation(context: Context) {

    @SuppressLint("HardwareIds")
    val deviceId: String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    val model: String = Build.MODEL.orEmpty()

    val manufacturer: String = Build.MANUFACTURER.orEmpty()

    val packageName: String = context.packageName

    val appVersion: String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty()

    val locale: String
        get() = Locale.getDefault().toLanguageTag()

    val timezone: String
        get() = TimeZone.getDefault().id

    val osType: String = "android"
}
