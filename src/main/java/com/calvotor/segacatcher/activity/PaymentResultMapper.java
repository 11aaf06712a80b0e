/*
 * Converts the payment outcome enum of PaymentWebViewActivity into the PaymentViewModel enum, one
 * constant to the same-named constant, so ERROR maps to ERROR and CARD_EDIT_DONE maps to
 * CARD_EDIT_DONE.
 */
package com.calvotor.segacatcher.activity;

import kotlin.NoWhenBranchMatchedException;

import app.webview.PaymentViewModel;

public abstract class PaymentResultMapper {
    public static final PaymentViewModel.PaymentResult toPaymentResult(PaymentWebViewActivity.PaymentResult status) {
        return mapStatus(status);
    }

    private static final PaymentViewModel.PaymentResult mapStatus(PaymentWebViewActivity.PaymentResult status) {
        switch (status) {
            case SUCCESS:
                return PaymentViewModel.PaymentResult.SUCCESS;
            case ERROR:
                return PaymentViewModel.PaymentResult.ERROR;
            case CANCEL:
                return PaymentViewModel.PaymentResult.CANCEL;
            case CARD_EDIT_DONE:
                return PaymentViewModel.PaymentResult.CARD_EDIT_DONE;
            // Reached only for a constant not listed above; it throws rather than returning null.
            // A null status fails before this point, in the switch itself.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
