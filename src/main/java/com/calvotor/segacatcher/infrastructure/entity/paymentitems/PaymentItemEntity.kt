package com.calvotor.segacatcher.infrastructure.entity.paymentitems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentItemEntity(
    @SerialName("item_code")
    val itemCode: String,
    @SerialName("image_url")
    val imageUrl: String = "",
    @SerialName("item_price")
    val itemPrice: Int,
    @SerialName("item_title")
    val itemTitle: String,
    @SerialName("item_display_price")
    val itemDisplayPrice: String,
    @SerialName("paid_point")
    val paidPoint: Int,
    @SerialName("free_point")
    val freePoint: Int = 0,
    @SerialName("total_point")
    val totalPoint: Int,
    @SerialName("badge_text")
    val badgeText: String? = null,
    @SerialName("remaining_count")
    val remainingCount: Int? = null,
    @SerialName("is_valid")
    val isValid: Boolean = true,
)
