package app.webview

import app.model.PointInfo
import app.model.PaymentItems
import app.model.PaymentMethod
import app.model.PurchaseError
import app.model.PurchaseInfo
import app.model.PurchaseResult
import app.ui.organisms.Prompt
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class PaymentViewModel {
    private inner class PurchaseUpdateHandler(
        private val purchases: List<Purchase>
    ) : suspend CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val result = runCatching {
                val info: PurchaseInfo? = purchases.firstOrNull()?. let { p ->
                    PurchaseInfo(
                        userId = prefs.getUserId(),
                        originalJson = p.originalJson,
                        signature = p.signature,
                        purchaseToken = p.purchaseToken,
                        productId = p.products.first(),
                        orderId = p.orderId,
                        purchaseTime = p.purchaseTime,
                        packageName = p.packageName,
                        isAcknowledged = p.purchaseState == Purchase.PurchaseState.PENDING
                    )
                }
                purchaseRecordRepository.record(info)
            }

            result.onSuccess {
                when (it) {
                    PurchaseResult.Canceled -> {
                        reportPurchaseFailure(PurchaseError.CANCEL)
                        uiState.update { it.copy( screenState = Prompt.Loading ) }
                    }
                    PurchaseResult.OtherError -> {
                        reportPurchaseFailure(PurchaseError.NO_RESPONSE)
                        uiState.update { it.copy( screenState = Prompt.Loading ) }
                    }
                    PurchaseResult.Pending -> {
                        reportPurchaseFailure(PurchaseError.PENDING)
                        uiState.update { it.copy( screenState = Prompt.Loading ) }
                    }
                    PurchaseResult.Success -> {
                        val purchase = purchases.first()
                        if ( purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            handlePurchase(purchase)
                        }
                        else {
                            trackPurchaseSuccess()
                        }
                    }
                }
            }.onFailure { error ->
                reportPurchaseFailure(PurchaseError.FAILED_PURCHASE, null, message = error.message)
                uiState.update { it.copy( screenState = Prompt.Loading ) }
            }
        }
    }

    private inner class ResumeSubscriptionsTask : suspend CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            saveUserPoint()
        }
    }

    private inner class ProductDetailsQuery : suspend CoroutineScope.() -> Result<PointInfo?> {
        override suspend fun invoke(scope: CoroutineScope): Result<PointInfo?> {
            return runCatching {
                paymentRepository.fetchPointInfo()
            }.onFailure { throwable ->
                if (throwable is CancellationException) {
                    throw throwable
                }
            }
        }
    }

    private inner class ProductDetailsByIdQuery(
        private val paymentMethod: PaymentMethod
    ) : suspend CoroutineScope.() -> Result<PaymentItems?> {
        override suspend fun invoke(scope: CoroutineScope): Result<PaymentItems?> {
            return runCatching { paymentRepository.fetchPaymentItems(paymentMethod.id) }
                .onFailure { throwable ->
                    if (throwable is CancellationException) {
                        throw throwable
                    }
                }
        }
    }

    private inner class PurchaseResultHandler(
        private val result: PaymentResult
    ) : suspend CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            when (result) {
                PaymentResult.ERROR -> {
                    runCompletePayment(false)
                }

                PaymentResult.CARD_EDIT_DONE -> {
                    resetProcessStateFor()
                }

                PaymentResult.CANCEL -> {
                    runCompletePayment(false)
                }

                PaymentResult.SUCCESS -> {
                    runCompletePayment(true)
                }
            }
        }
    }
}
