/*
 * Models a payment methods reply as a result string, a message and the payment methods payload,
 * decoded by kotlinx.serialization.
 */
package com.calvotor.segacatcher.infrastructure.entity

import com.calvotor.segacatcher.infrastructure.entity.paymentmethodsv2.PaymentMethodsV2Entity
import kotlinx.serialization.Serializable

@Serializable
data class GetPaymentMethodsV2Response(
    val result: String,
    val message: String,
    val data: PaymentMethodsV2Entity
)
