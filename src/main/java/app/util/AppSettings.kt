package app.util

import androidx.appcompat.app.AppCompatDelegate
import app.model.AppLanguage
import com.calvotor.segacatcher.global.Prefs

/**
 * ユーザーの設定（言語・ユーザーID）。値は Prefs に保存されている。
 */
object AppSettings {

    /** Web ページのパスなどに使う言語 */
    @JvmStatic
    fun getLanguage(): AppLanguage = Prefs.getInstance().userLang

    val languageWithRegion: AppLanguage
        get() = getLanguage()

    /** Web ページのパスの先頭（/{言語}） */
    fun pathPrefix(): String = getLanguage().toString()

    fun getUserId(): Int = Prefs.getInstance().userId

    /** 表示モード（アプリはライト表示） */
    val nightMode: String = "no"

    /** 表示モードをまだ決めていない（起動直後） */
    val isNightModeUnset: Boolean
        get() = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED
}
