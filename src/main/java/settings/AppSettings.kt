package settings

import app.model.AppLanguage
import com.calvotor.segacatcher.global.Prefs

/**
 * アプリの設定値（表示言語）
 */
object AppSettings {
    /** ユーザーの表示言語 */
    @JvmStatic
    fun getLanguage(): AppLanguage = Prefs.getInstance().userLang
}
