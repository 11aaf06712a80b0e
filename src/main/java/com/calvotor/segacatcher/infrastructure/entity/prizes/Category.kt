/*
 * Models a prize category decoded from snake_case JSON with its sub-categories, plus an enum that
 * maps tag strings to kinds.
 */
package com.calvotor.segacatcher.infrastructure.entity.prizes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Category(
    @SerialName("title")
    val title: String,
    @SerialName("id")
    val id: Int,
    @SerialName("master_name")
    val masterName: String,
    @SerialName("sub_category_list")
    val subCategoryList: List<SubCategory>,
    @SerialName("logic_id")
    val logicId: String? = null
) {
    companion object {}

    enum class CategoryKind(val tag: String) {
        NEW_PRIZE("new_prize"),
        /**
         * Its tag is the literal "tag", not "pick_up".
         */
        PICK_UP("tag"),
        CHARACTER("character"),
        GENRE("genre"),
        PRACTICE("practice"),
        RECOMMEND("recommend"),
        RANKING("ranking");

        companion object {
            /**
             * Matches tag exactly and case-sensitively; an unknown or differently cased value
             * yields null.
             */
            fun fromTag(value: String) = entries.find { it.tag == value }
        }
    }
}
