package com.calvotor.segacatcher.infrastructure.entity.prizes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Banner(
    @SerialName("banner_category")
    val bannerCategory: String,
    @SerialName("banner_title")
    val bannerTitle: String,
    @SerialName("banner_url")
    val bannerUrl: String,
    @SerialName("img_url")
    val imgUrl: String,
    @SerialName("product_index")
    val productIndex: Int? = null,
    @SerialName("service_code")
    val serviceCode: String? = null,
)
