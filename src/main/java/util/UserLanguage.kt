package util

import androidx.appcompat.app.AppCompatDelegate
import app.model.AppLanguage
import java.util.Locale

/**
 * 利用者の言語: アプリに設定した言語、なければ端末の言語（対応外の言語は日本語）
 */
fun currentUserLanguage(): AppLanguage {
    val locale = AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()
    return AppLanguage.fromLocale(locale).takeIf { it != AppLanguage.UNKNOWN } ?: AppLanguage.JA
}
