package handler

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.calvotor.segacatcher.MainActivity
import com.calvotor.segacatcher.activity.AuthActivity

/**
 * Web タブからのログイン要求（TrySimpleLogin / TryGOCLogin / TryAutoLogin）の結果処理。
 * 成功時は表示中のタブを読み込み直し、失敗時はログイン画面からやり直す。
 */
private fun restartFromLogin(activity: AppCompatActivity, e: Throwable) {
    Log.e(activity::class.java.simpleName, e.message, e)
    activity.startActivity(AuthActivity.createRestartIntent(activity))
    activity.finish()
}

interface UserKeyLoginHandler {
    fun onUserKeyLoginSuccess(activity: MainActivity) {
        activity.viewModel.onEvent(app.webview.HomeViewModel.UiEvent.OnReselectBottomTab)
    }

    fun onUserKeyLoginError(activity: MainActivity, e: Throwable) = restartFromLogin(activity, e)
}

interface RefreshResultHandler {
    fun onRefreshSuccess(activity: MainActivity) {
        activity.viewModel.onEvent(app.webview.HomeViewModel.UiEvent.OnReselectBottomTab)
    }

    fun onRefreshError(activity: MainActivity, e: Throwable) = restartFromLogin(activity, e)
}

interface RetryResultHandler {
    fun onRetrySuccess() {}

    fun onRetryError(activity: MainActivity, e: Throwable) = restartFromLogin(activity, e)
}
