/*
 * Converts a payment-methods response into PaymentMethods, mapping each method entity in list
 * order and copying the page-level URLs and legal notes. A null icon URL becomes an empty string.
 */
package app.mapper

import app.model.PaymentMethod
import app.model.PaymentMethods
import com.calvotor.segacatcher.infrastructure.entity.GetPaymentMethodsV2Response
import com.calvotor.segacatcher.infrastructure.entity.paymentmethodsv2.PaymentMethodV2Entity

fun GetPaymentMethodsV2Response.toPaymentMethods(): PaymentMethods =
    PaymentMethods(
        paymentMethods = data.paymentMethods.map { paymentMethod ->
            paymentMethod.toPaymentMethod()
        },
        creditCardEditUrl = data.creditCardEditUrl,
        termsUrl = data.termsUrl,
        tradeLawUrl = data.tradeLawUrl,
        comparisonTableImageUrl = data.comparisonTableImageUrl,
        legalNotes = data.legalNotes
    )

/**
 * Every field but iconUrl is copied as is; a null iconUrl is replaced by "" so PaymentMethod
 * always gets a non-null string.
 */
fun PaymentMethodV2Entity.toPaymentMethod(): PaymentMethod =
    PaymentMethod(
        method = method,
        name = name,
        description = description,
        iconUrl = iconUrl ?: "",
        bonusSpLevel = bonusSpLevel,
        promotionalText = promotionalText
    )
