/*
 * Shows the charge amount selection screen and turns each navigation event from the payment view
 * model into an activity launch or a finish. Notice, offer wall, card edit and payment web views
 * each run in their own activity. Their results come back through launchers registered when this
 * activity is constructed, and are passed back to the view model as events. Two events leave this
 * screen for another activity and finish it. On destroy the view model is asked to release its
 * purchase manager.
 */
package com.calvotor.segacatcher.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.compose.pages.ChargeAmountSelectionPage
import com.calvotor.segacatcher.MainActivity
import com.calvotor.segacatcher.StringResIds
import com.calvotor.segacatcher.global.Endpoint
import com.calvotor.segacatcher.global.URLs
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.model.ScreenType
import app.util.AppSettings
import app.webview.PaymentViewModel
import app.webview.PaymentViewModel.PaymentEvent
import app.webview.PaymentViewModel.PaymentNavigationEvent
import app.webview.PaymentViewModel.PaymentResult

/**
 * チャージ金額選択画面を表示する Activity。
 *
 * WebView 型決済の専用 Activity 起動・結果受信を担う。
 * ビジネスロジックは [PaymentViewModel] に委譲する。
 */
@AndroidEntryPoint
class PurchaseActivity : Hilt_PurchaseActivity() {

    private val viewModel: PaymentViewModel by viewModels { defaultViewModelProviderFactory }

    /**
     * Launchers are registered as property initializers, which happens before the activity starts,
     * as registerForActivityResult requires. This one ignores the result itself: any return from a
     * notice or offer wall page sends OnCloseWebView.
     */
    private val noticeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        viewModel.handleEvent(PaymentEvent.OnCloseWebView)
    }

    private val paymentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val paymentResult = PaymentWebViewActivity.parseResult(result.data)
        // When parseResult yields null, for example when the web view returns no data, the outcome
        // is treated as CANCEL.
        val mappedResult = paymentResult?.let { PaymentResultMapper.toPaymentResult(it) } ?: PaymentResult.CANCEL
        viewModel.handleEvent(PaymentEvent.OnPaymentWebViewResult(mappedResult))
        // Only a SUCCESS result triggers onPaymentResumed, and only after the mapped result event
        // has been handled.
        if (paymentResult == PaymentWebViewActivity.PaymentResult.SUCCESS) {
            viewModel.onPaymentResumed()
        }
    }

    private val cardEditLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val cardEditResult = PaymentWebViewActivity.parseResult(result.data)
        // Only CARD_EDIT_DONE passes through. Any other parsed value, including null or SUCCESS,
        // becomes CANCEL, so this path never reports a completed payment.
        val mappedResult = when (cardEditResult) {
            PaymentWebViewActivity.PaymentResult.CARD_EDIT_DONE -> PaymentResult.CARD_EDIT_DONE
            else -> PaymentResult.CANCEL
        }
        viewModel.handleEvent(PaymentEvent.OnPaymentWebViewResult(mappedResult))
    }

    /** MY_PAGE（URL_REGISTER_LOGIN_ID）で WebView 起動して finish */
    private fun openMyPageWebView() {
        val myPageUrlFormat = URLs.URL_REGISTER_LOGIN_ID.value
        // The user id's string form is substituted into the URL format, and the host is prefixed
        // to the formatted path.
        val myPageUrl = Endpoint.WEBVIEW_HOST + myPageUrlFormat
            .format(AppSettings.getUserId().toString())
        startActivity(
            MainActivity.createIntentWithUrl(this, ScreenType.MY_PAGE, myPageUrl)
        )
        // Finishing right after starting the next screen removes this screen from the back stack.
        finish()
    }

    /** TransitionRegisterGendaId - PopUpGendaIdLoginActivity を起動して finish */
    private fun openGendaIdLogin() {
        startActivity(
            PopUpGendaIdLoginActivity.createIntent(this)
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            ChargeAmountSelectionPage(viewModel = viewModel)
        }

        lifecycleScope.launch {
            // Collection is cancelled whenever the activity drops below STARTED and restarts on
            // each return, so no launches happen while it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        PaymentNavigationEvent.CloseActivity -> finish()
                        PaymentNavigationEvent.TransitionRegisterGOCId -> openMyPageWebView()
                        PaymentNavigationEvent.TransitionRegisterGendaId -> openGendaIdLogin()

                        is PaymentNavigationEvent.OpenWebView -> {
                            val intent = NoticeWebpageActivity.createIntent(
                                this@PurchaseActivity,
                                event.url
                            )
                            noticeLauncher.launch(intent)
                        }

                        is PaymentNavigationEvent.OpenOfferWall -> {
                            val intent = OfferWallWebPageActivity.createIntent(
                                this@PurchaseActivity,
                                event.url
                            )
                            // The offer wall shares the notice launcher, so closing it also sends
                            // OnCloseWebView.
                            noticeLauncher.launch(intent)
                        }

                        is PaymentNavigationEvent.OpenCardEditWebView -> {
                            val intent = PaymentWebViewActivity.createIntent(
                                this@PurchaseActivity,
                                event.url,
                                getString(StringResIds.cardEditWebViewTitle)
                            )
                            // The card edit web view uses the same activity as payment but is
                            // given a title from a string resource and its own launcher.
                            cardEditLauncher.launch(intent)
                        }

                        is PaymentNavigationEvent.OpenPaymentWebView -> {
                            // A payment intent is built from the method, item id and points rather
                            // than from a URL.
                            val intent = PaymentWebViewActivity.createPurchaseIntent(
                                this@PurchaseActivity,
                                event.method,
                                event.itemId,
                                event.gendaPoint
                            )
                            paymentLauncher.launch(intent)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // The release is requested before super.onDestroy. It also runs when the activity is
        // recreated for a configuration change, even though the view model instance survives.
        viewModel.releasePurchaseManager()
        super.onDestroy()
    }
}
