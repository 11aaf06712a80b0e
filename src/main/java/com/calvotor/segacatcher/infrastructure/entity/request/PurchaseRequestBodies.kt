package com.calvotor.segacatcher.infrastructure.entity.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegisterBirthdayRequestBody(
    val afid: String,
    val year: Int,
    val month: Int,
    val day: Int,
)

@Serializable
data class SavePurchaseRecordRequestBody(
    @SerialName("purchase_token") val purchaseToken: String,
    @SerialName("purchase_order_id") val purchaseOrderId: String,
    @SerialName("key") val key: String,
    @SerialName("product_id") val productId: String,
    @SerialName("price") val price: String,
    @SerialName("currency") val currency: String,
    @SerialName("amount") val amount: String,
    @SerialName("confirm_date") val confirmDate: String,
    @SerialName("is_debug") val isDebug: String,
)
