/*
 * Models a campaign decoded by kotlinx.serialization from snake_case keys; campaign_point and url
 * are required, and non_target_message defaults to null.
 */
package com.calvotor.segacatcher.infrastructure.entity.prizes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Campaign(
    @SerialName("campaign_point")
    val campaignPoint: Int,
    @SerialName("non_target_message")
    val nonTargetMessage: String? = null,
    @SerialName("url")
    val url: String
) {
    companion object
}
