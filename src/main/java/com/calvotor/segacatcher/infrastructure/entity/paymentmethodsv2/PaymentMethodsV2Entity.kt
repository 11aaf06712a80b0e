package com.calvotor.segacatcher.infrastructure.entity.paymentmethodsv2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethodsV2Entity(
    @SerialName("payment_methods")
    val paymentMethods: List<PaymentMethodV2Entity>,
    @SerialName("credit_card_edit_url")
    val creditCardEditUrl: String? = null,
    @SerialName("terms_url")
    val termsUrl: String? = null,
    @SerialName("trade_law_url")
    val tradeLawUrl: String? = null,
    @SerialName("comparison_table_image_url")
    val comparisonTableImageUrl: String? = null,
    @SerialName("legal_notes")
    val legalNotes: String? = null,
)
