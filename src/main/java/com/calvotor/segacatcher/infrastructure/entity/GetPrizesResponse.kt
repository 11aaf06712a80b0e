package com.calvotor.segacatcher.infrastructure.entity

import com.calvotor.segacatcher.infrastructure.entity.prizes.Banner
import com.calvotor.segacatcher.infrastructure.entity.prizes.Category
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetPrizesResponse(
    val result: String,
    val message: String,
    val data: PrizesData,
)

@Serializable
data class PrizesData(
    @SerialName("banner_list")
    val bannerList: List<Banner>? = null,
    @SerialName("category_list")
    val categoryList: List<Category>,
)
