package app.handler

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.calvotor.segacatcher.activity.AuthActivity

/**
 * 起動時の遷移エラー処理
 */
interface ActivityErrorHandler {

    /** 新規登録画面へ遷移する前に呼ばれる */
    fun onRegisterRequired() {}

    /** 自動ログイン失敗時: ログイン画面からやり直す */
    fun onError(activity: AppCompatActivity, e: Throwable) {
        Log.e(activity::class.java.simpleName, e.message, e)
        activity.startActivity(AuthActivity.createRestartIntent(activity))
        activity.finish()
    }
}
