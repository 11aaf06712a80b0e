package com.calvotor.segacatcher.infrastructure.entity.prizes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Prize(
    @SerialName("id")
    val id: String,
    @SerialName("product_index")
    val productIndex: Int,
    @SerialName("title")
    val title: String,
    @SerialName("genre_id")
    val genreId: Int,
    @SerialName("service_price")
    val servicePrice: Int,
    @SerialName("price_ticket")
    val priceTicket: Int,
    @SerialName("image_url")
    val imageUrl: String,
    @SerialName("campaign")
    val campaign: Campaign? = null,
    @SerialName("play_status")
    val playStatus: PlayStatus,
    @SerialName("is_practice")
    val isPractice: Boolean = false,
    @SerialName("machine_list")
    val machineList: List<Machine>,
    @SerialName("labels")
    val labels: List<PrizeLabel>? = null,
)
