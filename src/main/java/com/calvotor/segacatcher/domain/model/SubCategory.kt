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
    data class CharacterSubCategory(override val id: String, override val name: String) : SubCategory {
        companion object {
            /** キャラクター指定なし（すべてのキャラクター） */
            fun all() = CharacterSubCategory(id = "", name = "")

            fun defaultCharacter() = all()
        }
    }

    @Serializable
    data class PickUpSubCategory(override val id: String, override val name: String) : SubCategory

    @Serializable
    data class PlayTypeSubCategory(override val id: String, override val name: String) : SubCategory

    /** このサブカテゴリを持つホームのカテゴリ */
    val parentCategoryClass: kotlin.reflect.KClass<out Category>?
        get() = when (this) {
            is GenreSubCategory -> Category.Genre::class
            is CharacterSubCategory -> Category.Character::class
            is PickUpSubCategory -> Category.PickUp::class
            is PlayTypeSubCategory -> null
        }

    companion object {
        /** バナーの type（genre, character, pickup, playtype）と id から検索の絞り込み候補を探す */
        fun byType(type: String, id: String, list: SearchCategoryList): SubCategory? {
            val candidates: List<SubCategory> = when (type) {
                "genre" -> list.genre
                "character" -> list.character
                "pickup", "tag" -> list.pickUp
                "playtype" -> list.playType
                else -> emptyList()
            }
            return candidates.firstOrNull { it.id == id }
        }
    }
}
