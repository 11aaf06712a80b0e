package com.calvotor.segacatcher.infrastructure.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostCheckPurchasableResponse(
    val result: String,
    val message: String,
    val data: CheckPurchasableData,
)

@Serializable
data class CheckPurchasableData(
    @SerialName("status") val status: String,
    @SerialName("error_type") val errorType: String? = null,
)

@Serializable
data class PostRegisterBirthdayResponse(
    val result: String,
    val message: String,
)

@Serializable
data class PostSavePurchaseRecordResponse(
    val result: String,
    val message: String,
)
