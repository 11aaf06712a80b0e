package app.util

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
}
