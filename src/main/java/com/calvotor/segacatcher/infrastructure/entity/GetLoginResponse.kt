/*
 * Serializable result, message and LoginData triple whose property names are used as the
 * serialized keys.
 */
package com.calvotor.segacatcher.infrastructure.entity

import com.calvotor.segacatcher.infrastructure.entity.login.LoginData
import kotlinx.serialization.Serializable

@Serializable
data class GetLoginResponse(
    val result: String,
    val message: String,
    val data: LoginData
)
