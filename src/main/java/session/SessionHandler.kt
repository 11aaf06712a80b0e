package session

import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import com.calvotor.segacatcher.activity.AuthActivity

/**
 * セッション切れ（segacatcher://session_expired）からの自動ログインの結果を受ける画面
 */
interface SessionHandler {

    /** 自動ログインできた：新しいセッションでページを開き直す */
    fun onSessionRefreshed(activity: AppCompatActivity) {
        activity.recreate()
    }

    /** 保存しているセッションの Cookie を消す */
    fun clearSession() {
        CookieManager.getInstance().removeSessionCookies(null)
    }

    /** 自動ログインできなかった：ログイン画面からやり直す */
    fun onSessionError(activity: AppCompatActivity, e: Throwable) {
        clearSession()
        activity.startActivity(AuthActivity.createRestartIntent(activity))
        activity.finish()
    }
}
