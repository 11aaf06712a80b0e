package com.calvotor.segacatcher.infrastructure.entity

import kotlinx.serialization.Serializable

/**
 * 共通のエラーレスポンス {result, message}
 */
@Serializable
data class ErrorResponse(
    val result: String,
    val message: String = "",
)
