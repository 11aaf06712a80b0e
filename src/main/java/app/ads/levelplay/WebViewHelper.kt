/*
 * Shared WebView setup for several screens. It rewrites URLs to add genpo and newest query flags,
 * applies common settings plus a JavaScript bridge, and installs a client that forwards page
 * events to caller lambdas. It also shows OK/cancel dialogs that answer JavaScript alert and
 * confirm. Each client keeps its own error flag and last reloaded URL, so a page that fails with
 * an unknown error is reloaded from the history's first entry. SSL errors proceed only when the
 * server's certificate matches, field by field, one bundled as a raw resource; the WebViewHelper
 * object forwards to the top-level functions.
 */
package app.ads.levelplay

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.http.SslCertificate
import android.net.http.SslError
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.calvotor.segacatcher.RawResIds
import com.calvotor.segacatcher.StringResIds
import com.calvotor.segacatcher.global.Endpoint
import com.calvotor.segacatcher.global.GlobalData
import app.device.DeviceInformation
import com.calvotor.segacatcher.helper.BridgeHelper
import kotlinx.coroutines.flow.Flow as O_2
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import unit.dp
import app.util.findActivity

/*
 * WebView ヘルパー
 * 複数の画面で重複する WebView 設定・クライアント処理を共通化する。
 */

/** 終了確認の保留フラグ */
private var exitPending = false

/**
 * URL に genpo=true を付加する。
 * マイページ URL の場合のみ付加する。
 */
fun addGenpoParam(url: String): String {
    // isMypageUrl returns false once the URL holds genpo=, so calling this twice adds the flag
    // only once.
    if (!isMypageUrl(url)) return url
    // The separator depends on whether a query already exists: .../mypage becomes
    // .../mypage?genpo=true, and .../mypage?a=1 becomes .../mypage?a=1&genpo=true.
    val separator = if (url.contains("?")) "&" else "?"
    return url + separator + "genpo=true"
}

/**
 * レビューモード時に URL へ newest=true を付加する。
 * レビューモードでない場合、またはすでに付加済みの場合は付加しない。
 *
 * @param url 元の URL
 * @param isReviewMode レビューモードかどうか（デフォルトは GlobalData から取得）
 */
fun addNewestParam(
    url: String,
    isReviewMode: Boolean = GlobalData.getInstance().isReviewMode
): String {
    // The default isReviewMode is read from GlobalData on each call, so callers that omit it
    // follow the current mode; URLs that already carry newest= are returned unchanged.
    if (!needsNewestParam(url, isReviewMode)) return url
    val separator = if (url.contains("?")) "&" else "?"
    return url + separator + "newest=true"
}

/**
 * JavaScript を使って WebView の本文コンテンツ要素に padding-bottom を指定する。
 *
 * @param padding paddingBottom にセットしたい値
 */
fun WebView.applyBottomPadding(padding: Float = 50.dp) {
    // The padding is multiplied by the display density and truncated to whole pixels before going
    // into CSS: padding 50 with density 2.625 gives 131.25, so the script sets '131px'. It acts
    // only on the document loaded at that moment, once its body exists.
    evaluateJavascript(
        "document.body.style.paddingBottom = '${(padding * context.resources.displayMetrics.density).toInt()}px';",
        null
    )
}

/**
 * キャッシュと履歴を消去する。
 */
fun WebView.clearWebCache() {
    // Passing true also removes disk-cached files; clearing history afterwards leaves goBack with
    // no earlier page.
    clearCache(true)
    clearHistory()
}

/**
 * WebView の戻るボタン処理を共通化する。
 * canGoBack なら goBack、それ以外はアプリ終了確認を行う。
 */
fun WebView.handleBackPress(lifecycleOwner: LifecycleOwner) {
    // Navigates back while history exists; the two-press exit flow starts only when none remains.
    if (canGoBack()) {
        goBack()
    } else {
        // exitPending is one file-level flag shared by every caller of this function, whichever
        // WebView or screen it comes from.
        if (!exitPending) {
            exitPending = true
            Toast.makeText(context, context.getString(StringResIds.pressBackAgainToExit), Toast.LENGTH_LONG).show()
            // 一定時間後に終了保留を解除する
            lifecycleOwner.lifecycleScope.launch {
                // The reset runs under repeatOnLifecycle(CREATED): it waits 1800 ms while the
                // owner is at least created and is cancelled with the owner's scope. A second
                // press inside that window finishes the task.
                lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    delay(1800)
                    exitPending = false
                }
            }
        } else {
            // The flag is cleared before finishing so the next back press starts from the
            // first-press state.
            exitPending = false
            // findActivity can yield null, in which case nothing is closed; finishAndRemoveTask
            // also removes the task from the recent-apps list.
            context.findActivity()?.finishAndRemoveTask()
        }
    }
}

/**
 * SSL証明書を読み込む
 *
 * @param view WebView
 * @return SslCertificate（読み込み失敗時は null）
 */
private fun loadSslCertificate(view: WebView): SslCertificate? {
    // Stays null unless the bundled resource parses as an X.509 certificate, so every failure path
    // returns null and the SSL check then cancels.
    var certificate: SslCertificate? = null
    try {
        // A CertificateException here is caught by the outer handler, while parse failures of the
        // resource are caught by the inner one; both only log.
        val factory = CertificateFactory.getInstance("X.509")
        val rawResource: InputStream =
            view.context.getResources().openRawResource(RawResIds.serverCertificate)
        val bufferedInputStream = BufferedInputStream(rawResource)
        try {
            val certificateObject = factory.generateCertificate(bufferedInputStream)
            // generateCertificate returns the general Certificate type, and only an
            // X509Certificate can be wrapped in SslCertificate.
            if (certificateObject is X509Certificate) {
                certificate = SslCertificate(certificateObject)
            } else {
                Logger.warn(
                    "##loadSSLCertificates",
                    "Wrong Certificate format"
                )
            }
        } catch (certEx: CertificateException) {
            Logger.warn(
                "##loadSSLCertificates",
                "Cannot read certificate"
            )
        } finally {
            // Both streams are closed in finally whether parsing succeeded or not; an IOException
            // while closing is logged, and a certificate already built is still returned.
            try {
                bufferedInputStream.close()
                rawResource.close()
            } catch (e: IOException) {
                Logger.error(
                    "WebViewHelper",
                    "Exception occurred",
                    e
                )
            }
        }
    } catch (e: CertificateException) {
        Logger.error(
            "WebViewHelper",
            "Exception occurred",
            e
        )
    }
    return certificate
}

/**
 * WebView に VALNOREX Bridge を追加する
 */
private fun WebView.addBridge() {
    // Each call builds a new BridgeHelper and exposes it to page scripts under the name VALNOREX.
    val helper = BridgeHelper(context)
    addJavascriptInterface(helper, "VALNOREX") // jsオブジェクト
}

/**
 * WebView の共通設定を適用する。
 * useWideViewPort、multipleWindows、geolocation 等の設定を一括適用する。
 *
 * @param enableMultipleWindows 複数ウィンドウを許可するか
 */
fun WebView.configureWebView(enableMultipleWindows: Boolean = false) {
    // user_agentの設定
    val userAgent = settings.getUserAgentString()
    // The marker check keeps repeated calls from appending the suffix twice. The result is the old
    // agent, then scandgp, then gocappver= followed by the app version, joined by single spaces.
    if (!userAgent.contains("scandgp")) {
        settings.setUserAgentString(
            java.lang.String.join(
                " ",
                listOf(
                    userAgent,
                    "scandgp",
                    "gocappver=" + DeviceInformation(context).appVersion
                )
            )
        )
    }

    // 画像ブロックの設定（ネットワーク経由の画像を読み込み）
    settings.setBlockNetworkImage(false)
    // Multiple-window support follows the argument, which defaults to off, while JavaScript may
    // always open windows.
    settings.setSupportMultipleWindows(enableMultipleWindows)
    settings.setJavaScriptCanOpenWindowsAutomatically(true)
    settings.setUseWideViewPort(true)
    // JavaScript must be on for the VALNOREX bridge and for applyBottomPadding's script to run.
    settings.setJavaScriptEnabled(true)
    settings.setDomStorageEnabled(true)
    settings.setGeolocationEnabled(true)
    addBridge()
}

/**
 * WebViewClient を設定する。
 * @param shouldOverrideUrlLoading URLロード時のコールバック
 * @param onPageStarted ページ読み込み開始時のコールバック
 * @param onPageFinished ページ読み込み完了時のコールバック
 * @param doUpdateVisitedHistory 履歴更新時のコールバック
 * @param progressBar プログレスバー（nullの場合は表示制御しない）
 * @param bannerAd 進捗値のフロー（nullの場合は監視しない）
 * @param lifecycleOwner ライフサイクルオーナー（進捗値の監視用）
 */
fun WebView.setupWebViewClient(
    shouldOverrideUrlLoading: (WebView?, WebResourceRequest?) -> Boolean,
    onPageStarted: (WebView?, String?) -> Unit,
    onPageFinished: (WebView?, String?) -> Unit,
    doUpdateVisitedHistory: (WebView?, String?, Boolean) -> Unit,
    progressBar: ProgressBar? = null,
    bannerAd: O_2<Int>? = null,
    lifecycleOwner: LifecycleOwner? = null
) {
    // 進捗値の監視（プログレスバーに反映）
    if (lifecycleOwner != null) {
        // Progress is collected only when a lifecycle owner is given, and collection stops when
        // that owner is destroyed. A null flow makes the coroutine end at once.
        lifecycleOwner.lifecycleScope.launch {
            bannerAd?.collect(
                ProgressCollector(
                    progressBar
                )
            )
        }
    }

    // エラーを受信したかどうか（errorCode == ERROR_UNKNOWN の場合にtrueにする）
    var errorReceived = false
    // エラー受信後に再読み込みした履歴先頭のURL
    var redirectUrl = ""
    // errorReceived and redirectUrl are locals captured by this client, so each call to
    // setupWebViewClient gets its own pair, shared only by that client's callbacks.
    webViewClient = object : WebViewClient() {

        /**
         * URLロード時
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            return shouldOverrideUrlLoading.invoke(view, request)
        }

        /**
         * ページ読み込み完了時
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The bar is hidden on every finish; onPageStarted shows it again on the next load.
            progressBar?.visibility = View.GONE

            // Only onReceivedError sets this flag, and only for ERROR_UNKNOWN. Clearing it first
            // means the reload below re-enters this branch only if a fresh error arrives.
            if (errorReceived) {
                errorReceived = false
                view?.clearHistory()
                // If the list, its first entry or that entry's URL is missing, the method returns
                // here and the caller's onPageFinished is not invoked for this page.
                val backForwardList = view?.copyBackForwardList() ?: return
                val item = backForwardList.getItemAtIndex(0) ?: return
                val itemUrl = item.url ?: return
                // redirectUrl holds the last URL reloaded this way, so a page that keeps failing
                // with an unknown error is reloaded once, not in a loop; a different failing URL
                // replaces it.
                if (itemUrl != redirectUrl) {
                    redirectUrl = itemUrl
                    view.loadUrl(itemUrl)
                }
            }
            // Runs after the bar is hidden and after any error reload has been requested.
            onPageFinished.invoke(view, url)
        }

        /**
         * 履歴更新時
         */
        override fun doUpdateVisitedHistory(
            wv: WebView?,
            url: String?,
            isReload: Boolean
        ) {
            super.doUpdateVisitedHistory(wv, url, isReload)
            doUpdateVisitedHistory.invoke(wv, url, isReload)
        }

        /**
         * ページ読み込み開始時
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // The bar is made visible before the superclass and caller run, so it shows for the
            // whole load.
            progressBar?.visibility = View.VISIBLE
            super.onPageStarted(view, url, favicon)
            onPageStarted.invoke(view, url)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            if (error != null) {
                // Other error codes leave the flag untouched; only ERROR_UNKNOWN arms the reload
                // in onPageFinished.
                if (error.errorCode == WebViewClient.ERROR_UNKNOWN) {
                    errorReceived = true
                }
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            if (error != null) {
                val certificate: SslCertificate? = error.certificate
                if (certificate != null) {
                    // 取得した証明書をBundleに保存し、同梱の証明書との一致を確認する
                    val bundle = SslCertificate.saveState(certificate)
                    // The bundled certificate is parsed again on every SSL error, and a null
                    // result falls through to cancel.
                    val localCertificate = loadSslCertificate(this@setupWebViewClient)

                    // The toString comparison is a quick first filter: a mismatch goes straight to
                    // cancel without comparing bundles.
                    if (localCertificate != null && certificate.toString() == localCertificate.toString()) {
                        val bundle2 = SslCertificate.saveState(localCertificate)

                        // すべての要素を比較し、一つでも異なれば不一致とする
                        var isSame = true
                        // Only keys present in the bundled certificate's saved state are compared,
                        // so extra keys on the server side are ignored.
                        for (key in bundle2.keySet()) {
                            val value1 = bundle.get(key)
                            val value2 = bundle2.get(key)

                            // Byte arrays need contentEquals because == on arrays compares
                            // identity, so two copies of the same encoded certificate would
                            // otherwise differ.
                            val matches = if (value1 is ByteArray && value2 is ByteArray) {
                                // byteArrayの比較
                                value1.contentEquals(value2)
                            } else {
                                // それ以外はequals比較（取得した証明書側がnullの場合も不一致とする）
                                value1 == value2
                            }
                            if (!matches) {
                                isSame = false
                                break
                            }
                        }

                        // A full match is still recorded to Crashlytics as a non-fatal exception
                        // before the load proceeds, so each accepted SSL error leaves a record.
                        if (isSame) {
                            val exception = IllegalStateException("SSL証明書エラー発生")
                            FirebaseCrashlytics.getInstance().recordException(exception)

                            handler?.proceed()
                            return
                        }
                    }
                    // Reached on a toString mismatch, a failed bundled load, or any differing
                    // field.
                    handler?.cancel()
                }
            }
        }
    }
}

/**
 * URL がマイページ URL かどうかを判定する。
 */
fun isMypageUrl(url: String): Boolean {
    // Plain substring matching: the domain and /mypage may appear anywhere in the string,
    // including the query.
    if (url.contains("genpo=")) return false
    return url.contains(Endpoint.SERVER_DOMAIN) && url.contains("/mypage")
}

/**
 * URL に newest=true を付加すべきかを判定する。
 * レビューモードで、かつ対象のエンドポイントで、まだ付加されていない場合に true。
 */
fun needsNewestParam(url: String, isReviewMode: Boolean): Boolean {
    // Outside review mode the result is false whatever the URL. Both /mypage and /about on the
    // server domain qualify, so an /about URL without newest= yields true in review mode.
    if (!isReviewMode) return false
    if (url.contains("newest=")) return false
    val isTargetEndpoint = url.contains(Endpoint.SERVER_DOMAIN) &&
            (url.contains("/mypage") || url.contains("/about"))
    return isTargetEndpoint
}

/**
 * JavaScript の alert 用の OK のみのダイアログを表示する
 */
fun showAlert(context: Context, message: String?, result: JsResult?) {
    // The dialog cannot be cancelled, so OK is the only way out and a non-null JsResult gets
    // confirmed, letting the page's alert call return.
    AlertDialog.Builder(context).setMessage(message)
        .setPositiveButton(
            android.R.string.ok,
            DialogInterface.OnClickListener { dialog, which -> onAlertOk(result, dialog, which) })
        .setCancelable(false).create().show()
}

private fun onAlertOk(result: JsResult?, dialog: DialogInterface?, which: Int) {
    // A null result just lets the dialog close.
    if (result != null) {
        result.confirm()
    }
}

/**
 * JavaScript の confirm 用のダイアログを表示する
 */
fun showConfirm(context: Context, message: String?, result: JsResult?) {
    // The dialog cannot be cancelled, so the page's confirm call gets true from OK or false from
    // Cancel.
    AlertDialog.Builder(context).setMessage(message)
        .setPositiveButton(
            android.R.string.ok,
            DialogInterface.OnClickListener { dialog, which -> onConfirmOk(result, dialog, which) })
        .setNegativeButton(
            android.R.string.cancel,
            DialogInterface.OnClickListener { dialog, which ->
                onConfirmCancel(
                    result,
                    dialog,
                    which
                )
            })
        .setCancelable(false).create().show()
}

private fun onConfirmOk(result: JsResult?, dialog: DialogInterface?, which: Int) {
    if (result != null) {
        result.confirm()
    }
}

private fun onConfirmCancel(result: JsResult?, dialog: DialogInterface?, which: Int) {
    if (result != null) {
        result.cancel()
    }
}

/**
 * WebView のページ下端に余白を付ける（Compose のページから呼ばれる）
 */
fun setBottomPadding(view: WebView) = view.applyBottomPadding()

/**
 * 画面から WebViewHelper.xxx(webView, ...) の形で呼ばれる入口（中身は上の関数）
 */
object WebViewHelper {
    /** マイページには genpo=true、レビューモードでは newest=true を付けた URL */
    fun normalizeWebUrl(url: String): String = addNewestParam(addGenpoParam(url))

    // The package-qualified name is needed because an unqualified call would resolve to this
    // member and call itself; the review-mode default from GlobalData applies.
    fun addNewestParam(url: String): String = app.ads.levelplay.addNewestParam(url)

    fun configureWebView(webView: WebView, enableMultipleWindows: Boolean = false) =
        webView.configureWebView(enableMultipleWindows)

    // reset below does exactly the same as this.
    fun clearWebCache(webView: WebView) = webView.clearWebCache()

    /** ページを捨てて始め直す（キャッシュと履歴を消す） */
    fun reset(webView: WebView) = webView.clearWebCache()

    fun handleBackPress(webView: WebView, lifecycleOwner: LifecycleOwner) = webView.handleBackPress(lifecycleOwner)

    fun setBottomPadding(view: WebView) = view.applyBottomPadding()

    // These calls are qualified for the same reason as addNewestParam; onJsAlert and onJsConfirm
    // reach them through the member names.
    fun showAlert(context: Context, message: String?, result: JsResult?) =
        app.ads.levelplay.showAlert(context, message, result)

    fun showConfirm(context: Context, message: String?, result: JsResult?) =
        app.ads.levelplay.showConfirm(context, message, result)

    fun onJsAlert(context: Context, message: String?, result: JsResult?) = showAlert(context, message, result)

    fun onJsConfirm(context: Context, message: String?, result: JsResult?) = showConfirm(context, message, result)

    /**
     * 読み込み開始の通知は (view, url)、履歴更新の通知は (view, url, isReload) の形で受ける
     */
    fun setupWebViewClient(
        webView: WebView,
        shouldOverrideRequest: (WebView?, WebResourceRequest?) -> Boolean,
        onDownloadRequested: (WebView?, String?, Boolean) -> Unit,
        onPageFinishedListener: (WebView?, String?) -> Unit,
        onNavigationUpdated: (WebView?, String?) -> Unit,
        progressBar: ProgressBar? = null,
        index: O_2<Int>? = null,
        activity: LifecycleOwner? = null,
    ) = setupWebViewClient(
        webView, shouldOverrideRequest, onNavigationUpdated, onPageFinishedListener, onDownloadRequested,
        progressBar, index, activity,
    )

    // The named arguments cross over: the two-argument doUpdateVisitedHistory lambda becomes the
    // client's page-start handler, and the three-argument onPageStarted lambda its visited-history
    // handler, matching each callback's shape. The overload above reaches this one by position, so
    // its onNavigationUpdated runs on page start and onDownloadRequested on history updates.
    fun setupWebViewClient(
        webView: WebView,
        shouldOverrideUrlLoading: (WebView?, WebResourceRequest?) -> Boolean,
        doUpdateVisitedHistory: (WebView?, String?) -> Unit,
        onPageFinished: (WebView?, String?) -> Unit,
        onPageStarted: (WebView?, String?, Boolean) -> Unit,
        loadingWidget: ProgressBar? = null,
        indexProvider: O_2<Int>? = null,
        context: LifecycleOwner? = null,
    ) = webView.setupWebViewClient(
        shouldOverrideUrlLoading = shouldOverrideUrlLoading,
        onPageStarted = doUpdateVisitedHistory,
        onPageFinished = onPageFinished,
        doUpdateVisitedHistory = onPageStarted,
        progressBar = loadingWidget,
        bannerAd = indexProvider,
        lifecycleOwner = context,
    )
}
