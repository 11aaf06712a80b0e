package com.calvotor.segacatcher.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.calvotor.segacatcher.global.Endpoint
import logging.Logger
import app.util.AppSettings.pathPrefix as currentLanguage
import app.util.stringExtra
import app.util.stringExtraOrDefault
import dagger.hilt.android.AndroidEntryPoint
import app.util.putStringExtra as putExtra
import app.util.startActivitySafely
import app.compose.pages.PaymentWebViewPage
import java.net.URISyntaxException

@AndroidEntryPoint
class PaymentWebViewActivity : Hilt_PaymentWebViewActivity() {

    enum class PaymentResult {
        SUCCESS, ERROR, CANCEL, CARD_EDIT_DONE
    }

    /**
     * Filled from the extra that the companion builders write under this same property reference.
     */
    private val url by stringExtra()
    /**
     * createPurchaseIntent writes no title, so purchase screens fall back to an empty title.
     */
    private val title by stringExtraOrDefault("")

    /** 外部アプリへ渡すスキーム */
    private val externalSchemes = setOf("paypay", "market")

    /** WebViewのナビゲーションをインターセプトし、コールバックURLを検出する */
    private fun handleNavigation(request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString() ?: return false
        // The path checks use contains and run before the scheme checks. A URL with
        // "/purchase/app-done" anywhere in it, even in its query, therefore finishes with SUCCESS.
        // Returning true tells the page that this code handled the navigation.
        return when {
            url.contains("/purchase/app-done") -> {
                finishWithResult(PaymentResult.SUCCESS)
                true
            }

            url.contains("/purchase/app-error") -> {
                finishWithResult(PaymentResult.ERROR)
                true
            }

            url.contains("/purchase/app-cancel") -> {
                finishWithResult(PaymentResult.CANCEL)
                true
            }

            url.contains("/purchase/app-edit-done") -> {
                finishWithResult(PaymentResult.CARD_EDIT_DONE)
                true
            }

            // The intent URL is parsed into an Intent and started. The activity stays open either
            // way.
            request.url.scheme == "intent" -> {
                handleIntentUrl(url)
                true
            }
            // 外部アプリスキームはブラウザ遷移させず外部アプリで開く
            request.url.scheme in externalSchemes -> {
                startActivitySafely(Intent(Intent.ACTION_VIEW, request.url))
                true
            }
            else -> false
        }
    }

    private fun handleIntentUrl(url: String) {
        try {
            // URI_INTENT_SCHEME parses the intent: form into an Intent. A malformed URL is only
            // logged, so the user stays on the page.
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            startActivitySafely(intent)
        } catch (e: URISyntaxException) {
            Logger.error(TAG, "intent:// URL のパースに失敗しました: $url", e)
        }
    }

    private fun finishWithResult(result: PaymentResult) {
        // RESULT_OK is set for every outcome, including ERROR and CANCEL. The real outcome is
        // carried in the extra as the enum name.
        setResult(RESULT_OK, Intent().apply {
            putExtra(RESULT_PAYMENT, result.name)
        })
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            PaymentWebViewPage(
                url,
                { _, request -> handleNavigation(request) },
                { finishWithResult(PaymentResult.CANCEL) },
                title = title
            )
        }
    }

    companion object {
        private val TAG = PaymentWebViewActivity::class.simpleName
        private const val RESULT_PAYMENT = "payment_result"

        fun createIntent(context: Context, url: String, title: String): Intent =
            Intent(context, PaymentWebViewActivity::class.java).apply {
                putExtra(PaymentWebViewActivity::url, url)
                putExtra(PaymentWebViewActivity::title, title)
            }

        /**
         * 決済URL を直接組み立ててIntentを生成する。
         */
        fun createPurchaseIntent(
            context: Context,
            method: String,
            itemId: String,
            gendaPoint: Int
        ): Intent {
            // For example, method "card", itemId "42" and gendaPoint 100 build
            // <host>/<lang>/purchase/payment-service?method=card&item_id=42&genda_point=100.
            // appendQueryParameter encodes each value.
            val lang = currentLanguage()
            val url = Uri.parse("${Endpoint.WEBVIEW_HOST}/$lang/purchase/payment-service")
                .buildUpon()
                .appendQueryParameter("method", method)
                .appendQueryParameter("item_id", itemId)
                .appendQueryParameter("genda_point", gendaPoint.toString())
                .build().toString()
            return Intent(context, PaymentWebViewActivity::class.java).apply {
                putExtra(PaymentWebViewActivity::url, url)
            }
        }

        fun parseResult(intent: Intent?): PaymentResult? {
            val resultName = intent?.getStringExtra(RESULT_PAYMENT) ?: return null
            // A missing intent, a missing extra or an unknown name all yield null rather than a
            // result.
            return PaymentResult.entries.find { it.name == resultName }
        }
    }
}
