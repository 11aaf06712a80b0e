/*
 * Runs the launch screen: it shows the app version, asks for the notification permission, then
 * reacts to LaunchViewModel flows that pick between a maintenance notice, an update prompt, a
 * Wi-Fi prompt, the registration screen, or auto-login followed by MainActivity. onCreate wires
 * everything: the flows are collected only while the activity is at least STARTED, and the
 * permission result is handed back to the view model. When no request is needed, onCreate reports
 * true instead. The companion object owns the hand-off to MainActivity, passing the current
 * intent's extras and a deep link that may first be resolved through the Adjust SDK. Many outcomes
 * end by calling finish, so this screen does not stay on the back stack.
 */
package com.calvotor.segacatcher.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustDeeplink
import com.calvotor.segacatcher.MainActivity
import com.calvotor.segacatcher.MyApplication
import com.calvotor.segacatcher.StringResIds
import com.calvotor.segacatcher.analytics.adjust.AdjustUtils
import com.calvotor.segacatcher.domain.model.MarketStatus
import logging.Logger
import app.common.PushPermissionHelper
import app.databinding.SplashBinding
import app.model.AppUpdateType
import app.dialog.AppDialog
import app.handler.ActivityErrorHandler
import app.util.dpToPx
import app.util.getWindowSize
import app.util.startActivitySafely
import app.webview.LaunchViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * スプラッシュ画面
 * 起動時の初期化待ち・権限取得・配信判定・アップデート判定・自動ログインを統括し、遷移先を決定する
 */
@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity(), ActivityErrorHandler {

    /**
     * Static helpers that take any Activity, so other screens can restart the launch flow or reuse
     * the deep-link hand-off; they read the passed activity's current intent rather than holding
     * state.
     */
    companion object DeepLinkRouter {

        /** ログインの後：起動画面からやり直す */
        fun start(activity: Activity) {
            // Starts a fresh SplashActivity so the whole launch sequence (permission, market,
            // update and route checks) runs again; the caller is not finished here.
            activity.startActivity(Intent(activity, SplashActivity::class.java))
        }

        /**
         * Builds the MainActivity intent from the launch intent's extras, with an optional deep
         * link set as its data. With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity in the
         * task has the activities above it cleared and receives this intent through onNewIntent,
         * instead of a second instance being created.
         */
        @Suppress("DEPRECATION")
        private fun Activity.launchMain(extras: Bundle?, deepLink: Uri?) {
            Intent(this, MainActivity::class.java).apply {
                extras?.let { putExtras(it) }
                deepLink?.let { data = it }
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }.run(::startActivity)
        }

        /**
         * Reads extras and data from the activity's current intent, which onNewIntent keeps up to
         * date. Only a link with exactly the tracking host goes through Adjust resolution, which
         * answers in a callback. Any other intent goes straight to MainActivity with its data
         * unchanged, and with null data when none was given.
         */
        fun handleDeepLink(activity: Activity) {

            val extras = activity.intent.extras

            val data = activity.intent.data
            // The host comparison is exact, so a subdomain or any other host skips resolution and
            // the raw URI is forwarded as is.
            if(data != null && data.host == "links.example") {
                // go.link の計測リンクを Adjust で解決する
                val adjustDeeplink = AdjustDeeplink(data)
                Adjust.processAndResolveDeeplink(adjustDeeplink, activity) { resolvedUrl ->
                    resolveGoLink(activity, extras, resolvedUrl)
                }
            } else {
                // 普通のリンクへの処理
                activity.launchMain(extras, data)
            }
        }

        private fun resolveGoLink(activity: Activity, extras: Bundle?, resolvedUrl: String?) {
            val resolvedUri = resolvedUrl?.let(Uri::parse)
            val deepLinkParam = resolvedUri?.getQueryParameter("deep_link")?.let(Uri::parse)
            // 最終URLのdeep_linkが想定スキームであることを確認し、それ以外は採用しない。
            val allowedDeepLink = deepLinkParam?.takeIf { it.scheme == "exampleapp" }

            // The two warnings separate two cases. The first is a present but rejected link, and
            // only its scheme is logged. The second covers a null resolved URL or an absent
            // deep_link parameter, and logs the whole resolved URL.
            if (deepLinkParam != null && allowedDeepLink == null) {
                Logger.warn(
                    tag = "GoLink",
                    message = "Rejected deep_link with unexpected scheme: ${deepLinkParam.scheme}",
                )
            } else if (allowedDeepLink == null) {
                Logger.warn(
                    tag = "GoLink",
                    message = "go.link resolve failed or deep_link param missing. " +
                            "resolvedUrl=$resolvedUrl",
                )
            }

            // Runs whichever branch was taken above, so a failed resolution still opens the main
            // screen, just without navigation data.
            activity.launchMain(extras, allowedDeepLink)
        }
    }

    /**
     * Inflated on first access, which is the setContentView call in onCreate; every later use
     * shares that instance.
     */
    private val binding by lazy { SplashBinding.inflate(layoutInflater) }

    // ViewModelはActivityスコープで共有
    private val viewModel: LaunchViewModel by viewModels()
    @Inject lateinit var adjustUtils: AdjustUtils

    /**
     * Kept nullable and assigned in onCreate, because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    private var permissionLauncher: ActivityResultLauncher<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge drawing lets content sit under the system bars, so the insets listener
        // below pads the root layout by the bar sizes to keep views clear of them.
        enableEdgeToEdge()

        setContentView(binding.root)
        // ルートビュー領域にinsets適用
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { v, insets ->
            val inset = insets.getInsets(
                WindowInsetsCompat.Type.systemBars(),
            )
            v.setPadding(inset.left, inset.top, inset.right, inset.bottom)
            // Returning CONSUMED stops the same insets from being dispatched to child views, so
            // they are not padded a second time.
            WindowInsetsCompat.CONSUMED
        }

        viewModel.firebaseAnalyticLog("スプラッシュ")

        // 画面表示中は各状態を収集する
        lifecycleScope.launch {
            // Each collector below starts when the activity reaches STARTED and is cancelled when
            // it drops below it. No dialog, toast or navigation is triggered while the screen is
            // stopped, and returning to the foreground starts collection again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // バージョン表示
                launch {
                    viewModel.versionFlow.collect(::updateVersionText)
                }

                // 配信
                launch {
                    viewModel.routeResultFlow.collect(::collectMarketStatus)
                }

                // アップデート更新判定
                launch {
                    viewModel.screenStateFlow.collect(::collectUpdateType)
                }

                // 画面遷移決定
                launch {
                    // Each destination is handled by routeToNextScreen; UNDECIDED is ignored
                    // there, so only a decided route leaves this screen.
                    viewModel.launchRoute.collect { destination ->
                    routeToNextScreen(destination)
                    }
                }

                // Wi-Fi接続が必要な場合
                launch {
                    viewModel.navigationEvents.collect { showWifiDialog() }
                }
            }
        }

        // The callback forwards the dialog result together with a fresh PushPermissionHelper check
        // to the view model.
        permissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
            ) { isGranted: Boolean ->
                // 通知許可の状況を伝える
                viewModel.onPushPermissionResult(
                    isGranted,
                    PushPermissionHelper().check(this@SplashActivity),
                )
            }

        // 通知機能の許可
        if (ContextCompat.checkSelfPermission(
                this@SplashActivity,
                Manifest.permission.POST_NOTIFICATIONS,
            ) != PackageManager.PERMISSION_GRANTED &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ) {
            // Reached only on API 33 and above while the permission is not yet granted; the
            // launcher is non-null because it was assigned just above.
            permissionLauncher!!.launch(
                Manifest.permission.POST_NOTIFICATIONS,
            )
        } else {
            // Below API 33 there is no runtime request, and when the permission is already granted
            // none is needed, so both cases report true without showing a dialog.
            viewModel.onPushPermissionResult(pushPermit = true, PushPermissionHelper().check(this@SplashActivity))
        }
    }

    /**
     * Replacing the stored intent matters because handleDeepLink reads activity.intent, so a link
     * delivered while this screen is alive is the one forwarded.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 最新のIntentをActivity側にも伝達する
        setIntent(intent)
    }

    /** アプリの遷移時 */
    override fun onPause() {
        // MyApplication.disable here and enable in onResume bracket the time this screen is in the
        // foreground.
        super.onPause()

        // アプリの状態を非アクティブ化
        MyApplication.disable()
    }

    /** アプリに復帰（バックグラウンドから復帰） */
    override fun onResume() {
        super.onResume()

        // アプリの状態をアクティブ化
        MyApplication.enable()
    }

    override fun onRegisterRequired() {
        super.onRegisterRequired()
    }

    override fun onError(
        activity: AppCompatActivity,
        e: Throwable,
    ) {
        super.onError(activity, e)
    }

    // 配信停止状況
    private fun collectMarketStatus(it: MarketStatus) {
        // Unknown and Open return before finish, leaving the screen up so the other flows can
        // route. Every other status shows a toast or the maintenance page, then closes this
        // screen.
        when (it) {
            is MarketStatus.Unknown -> {
                return
            } // 未判定時は何もしない
            is MarketStatus.Open -> {
                return
            } // メンテナンス中でないことを表す(open)
            is MarketStatus.Close -> {
                // メッセージをトースト表示
                Toast.makeText(MyApplication.appContext, it.maintenanceMessage, Toast.LENGTH_LONG).show()
            }
            is MarketStatus.FullMaintenance -> { // メンテナンス画面を表示
                // A null or empty HTML source falls back to the default maintenance toast instead
                // of opening ShowHtmlActivity.
                val htmlSource = it.htmlSource
                // HTMLソースがある場合
                if (htmlSource?.isNotEmpty() == true) {
                    startActivity(
                        ShowHtmlActivity.createIntent(
                            context = this@SplashActivity,
                            htmlString = htmlSource,
                            pageName = getString(StringResIds.maintenanceTitle),
                        ),
                    )
                    // htmlソースがない場合
                } else {
                    // デフォルト部分を表示
                    Toast.makeText(
                        MyApplication.appContext,
                        getString(StringResIds.maintenanceDefaultMessage),
                        Toast.LENGTH_LONG,
                    ).show()
                }
            }
            is MarketStatus.InternalMaintenance -> { // メッセージをトースト表示
                Toast.makeText(MyApplication.appContext, it.maintenanceMessage, Toast.LENGTH_LONG).show()
            }
            is MarketStatus.Normal -> {
                // デフォルト部分を表示
                Toast.makeText(
                    MyApplication.appContext,
                    getString(StringResIds.maintenanceDefaultMessage),
                    Toast.LENGTH_LONG,
                ).show()
            }
            is MarketStatus.Idle -> {
                // デフォルト部分を表示
                Toast.makeText(
                    MyApplication.appContext,
                    getString(StringResIds.maintenanceDefaultMessage),
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
        // Reached for Close, FullMaintenance, InternalMaintenance, Normal and Idle, because the
        // first two branches return early.
        finish()
    }

    // 画面遷移決定
    private fun routeToNextScreen(it: LaunchViewModel.LaunchDestination) {
        // For REGISTER, the registration hook runs before AuthActivity starts and this screen
        // finishes. For MAIN, nothing navigates until the view model's auto-login calls back.
        when (it) {
            LaunchViewModel.LaunchDestination.UNDECIDED -> return
            LaunchViewModel.LaunchDestination.REGISTER -> {
                // 新規登録画面へ
                onRegisterRequired()
                startActivity(AuthActivity.createIntent(this))
                finish()
            }
            LaunchViewModel.LaunchDestination.MAIN -> {
                // On success, the deep-link hand-off starts MainActivity before this screen
                // finishes. On failure, the throwable goes to onError and finish is not called
                // here.
                viewModel.runAutoLogin({
                    handleDeepLink(this@SplashActivity)
                    finish()
                },
                    { throwable -> onError(this@SplashActivity, throwable) },)
            }
        }
    }

    // アプリ更新状況
    private fun collectUpdateType(it: AppUpdateType) {
        // Only Mandatory shows the dialog and Unsupported only a toast; None and any other type do
        // nothing, and no branch finishes the screen itself.
        when (it) {
        is AppUpdateType.None -> return
        is AppUpdateType.Mandatory -> {
                // The listener receives the Mandatory value, which openUpdateUrl relies on when it
                // casts the update back to that type.
                createUpdateDialog(UpdateDialogListener(it, activity = this@SplashActivity)).show()
            }
        is AppUpdateType.Unsupported -> Toast.makeText(
            MyApplication.appContext,
            getString(StringResIds.updateErrorMessage),
            Toast.LENGTH_LONG,
        ).show()

        else -> return
        }
    }

    // アップデート更新ダイアログリスナー
    class UpdateDialogListener(
        private val update: AppUpdateType,
        private val activity: SplashActivity,
    ) : AppDialog.Listener {
        /**
         * Opens the URL from the mandatory update in an external viewer. The screen finishes only
         * when that activity start succeeds; an empty URL, or no app to handle it, shows the
         * update error toast and leaves this screen open.
         */
        override fun openUpdateUrl() {
            val url = (update as AppUpdateType.Mandatory).updateUrl
            if (url.isNotEmpty()) {
                val intent =
                    Intent(
                        Intent.ACTION_VIEW,
                        url.toUri(),
                    )
                // NEW_TASK starts the viewer in its own task, separate from this app's back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivitySafely(
                    intent = intent,
                    onSuccessStartActivity = { activity.finish() },
                    onActivityNotFound = {
                        Toast.makeText(
                            MyApplication.appContext,
                            activity.getString(StringResIds.updateErrorMessage),
                            Toast.LENGTH_LONG,
                        ).show()
                    },
                )
            } else {
                Toast.makeText(
                    MyApplication.appContext,
                    activity.getString(StringResIds.updateErrorMessage),
                    Toast.LENGTH_LONG,
                ).show()
            }
        }

        /**
         * Dismissing the prompt without opening the URL closes the launch screen.
         */
        override fun onUpdateDismissed() {
            activity.finish()
        }
    }

    // アップデートダイアログの作成
    private fun createUpdateDialog(listener: AppDialog.Listener): AppDialog =
        AppDialog(activity = this@SplashActivity).apply {
            setTitle(getString(StringResIds.updateDialogTitle))
            setMessage(getString(StringResIds.updateDialogMessage))
            setPositiveButton(message = getString(StringResIds.updateDialogButton))
            setCancelable(true)
            setListener(listener)

            // Centres the dialog's square box on the window: x and y are half the window size
            // minus 50 dp, which is half of the 100 dp box. For example, with a window 1080 pixels
            // wide, and dpToPx returning 150 for 50 dp and 300 for 100 dp, x is 540 - 150 = 390
            // and the width is 300.
            placement.apply {
                val display = this@SplashActivity.getWindowSize()
                val x = display.width / 2 - dpToPx(MyApplication.appContext, 50)
                val y = display.height / 2 - dpToPx(MyApplication.appContext, 50)
                setX(x)
                setY(y)
                setWidth(dpToPx(MyApplication.appContext, 100))
                setHeight(dpToPx(MyApplication.appContext, 100))
            }
        }

    // Wi-Fi接続必要ダイアログを表示
    private fun showWifiDialog() {
        // Both buttons finish the screen, and the positive one first opens the system Wi-Fi
        // settings. The dialog stays cancelable, so dismissing it any other way leaves this screen
        // open.
        AlertDialog.Builder(this@SplashActivity).apply {
            setMessage(StringResIds.wifiDialogMessage)
            setPositiveButton(
                StringResIds.wifiSettingsButton,
            ) { dialogInterface: DialogInterface, i: Int ->
                startActivity(
                    Intent(Settings.ACTION_WIFI_SETTINGS),
                )
                finish()
            }
            setNegativeButton(
                StringResIds.wifiCancelButton,
            ) { dialogInterface: DialogInterface, i: Int ->
                finish()
            }
            show()
        }
    }

    /** バージョンをTextViewにセットする */
    private fun updateVersionText(version: String) {
        binding.versionText.text = version
    }
}
