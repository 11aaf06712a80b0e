package language

import com.calvotor.segacatcher.global.Prefs

/**
 * ユーザーの表示言語（Web ページの URL の /{言語} に使う）
 */
object LanguageManager {
    fun getCurrentLanguage(): String = Prefs.getInstance().userLang.code
}
