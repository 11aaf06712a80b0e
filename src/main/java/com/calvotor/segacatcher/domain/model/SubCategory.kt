package com.calvotor.segacatcher.domain.model

import kotlinx.serialization.Serializable

/**
 * カテゴリ内のサブカテゴリ（検索条件にもなる）
 */
@Serializable
sealed interface SubCategory {
    val id: String
    val name: String

    @Serializable
    data class GenreSubCategory(override val id: String, override val name: String) : SubCategory

    @Serializable
    data class CharacterSubCategory(override val id: String, override val name: String) : SubCategory

    @Serializable
    data class PickUpSubCategory(override val id: String, override val name: String) : SubCategory

    @Serializable
    data class PlayTypeSubCategory(override val id: String, override val name: String) : SubCategory
}
