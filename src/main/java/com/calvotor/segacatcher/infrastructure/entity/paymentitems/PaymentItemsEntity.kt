/*
 * Decodes a payment-items payload into a list of items and two optional policy links.
 */
package com.calvotor.segacatcher.infrastructure.entity.paymentitems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under default Json settings, both URL keys must still appear in the input because they have no
 * defaults, though a null value is accepted.
 */
@Serializable
data class PaymentItemsEntity(
    val items: List<PaymentItemEntity>,
    @SerialName("terms_url")
    val termsUrl: String?,
    @SerialName("trade_law_url")
    val tradeLawUrl: String?,
)
