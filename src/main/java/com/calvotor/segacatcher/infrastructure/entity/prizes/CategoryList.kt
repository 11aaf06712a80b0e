package com.calvotor.segacatcher.infrastructure.entity.prizes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CategoryList(
    @SerialName("pick_ups")
    val pickUps: List<SubCategory>,
    @SerialName("play_types")
    val playTypes: List<SubCategory>,
    @SerialName("genres")
    val genres: List<SubCategory>,
    @SerialName("characters")
    val characters: List<SubCategory>,
) {
    @Serializable
    data class SubCategory(
        @SerialName("id")
        val id: String,
        @SerialName("name")
        val name: String,
    )
}

@Serializable
data class CategoryListData(
    @SerialName("category_list")
    val categoryList: CategoryList,
)
