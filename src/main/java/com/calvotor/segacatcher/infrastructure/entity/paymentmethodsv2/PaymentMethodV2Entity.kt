/*
 * Decodes one payment method entry, mapping snake_case JSON keys onto Kotlin property names.
 */
package com.calvotor.segacatcher.infrastructure.entity.paymentmethodsv2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if method, name or bonus_sp_level is missing, since they have no defaults. The
 * nullable description, icon and promotional text fall back to null when absent.
 */
@Serializable
data class PaymentMethodV2Entity(
    val method: String,
    val name: String,
    val description: String? = null,

    @SerialName("icon_url")
    val iconUrl: String? = null,

    @SerialName("bonus_sp_level")
    val bonusSpLevel: Int,

    @SerialName("promotional_text")
    val promotionalText: String? = null
)
