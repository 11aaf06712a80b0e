/*
 * Wraps a PaymentItemsEntity payload with result and message strings.
 */
package com.calvotor.segacatcher.infrastructure.entity

import com.calvotor.segacatcher.infrastructure.entity.paymentitems.PaymentItemsEntity
import kotlinx.serialization.Serializable

/**
 * No field has a default, so kotlinx.serialization decoding fails if any of the three is absent.
 */
@Serializable
data class GetPaymentItemsResponse(
    val result: String,
    val message: String,
    val data: PaymentItemsEntity
)
