package com.calvotor.segacatcher.infrastructure.entity.prizes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Machine(
    @SerialName("service_code")
    val serviceCode: String,
    @SerialName("controller_ip")
    val controllerIp: String,
    @SerialName("streamer_ip")
    val streamerIp: String,
    @SerialName("controller_port")
    val controllerPort: Int,
    @SerialName("streamer_port")
    val streamerPort: Int,
    @SerialName("move_type")
    val moveType: String,
    @SerialName("dai_number")
    val daiNumber: String,
    @SerialName("dai_identifier")
    val daiIdentifier: String = "",
    @SerialName("play_type")
    val playType: String = "",
    @SerialName("play_type_id")
    val playTypeId: Int = 0,
    @SerialName("play_status")
    val playStatus: PlayStatus,
    @SerialName("machine_type")
    val machineType: String = "",
    @SerialName("service_product_id")
    val serviceProductId: Int,
)
