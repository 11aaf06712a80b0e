package com.calvotor.segacatcher.infrastructure.entity.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginRequestBody(
    @SerialName("adid") val adid: String,
    @SerialName("partner_code") val partnerCode: Int,
    @SerialName("device_id") val deviceId: String,
    @SerialName("device_os_version") val deviceOsVersion: String,
    @SerialName("device_model") val deviceModel: String,
    @SerialName("app_version") val appVersion: String,
    @SerialName("device_manufacturer") val deviceManufacturer: String,
    @SerialName("locale") val locale: String,
    @SerialName("package_name") val packageName: String,
    @SerialName("timezone") val timezone: String,
    @SerialName("ip_address") val ipAddress: String,
    @SerialName("os_type") val osType: String,
    @SerialName("code_type") val codeType: Int,
    @SerialName("user_id") val userId: String = "",
    @SerialName("password") val password: String = "",
    @SerialName("user_key") val userKey: String = "",
    @SerialName("genda_key") val gendaKey: String = "",
)
