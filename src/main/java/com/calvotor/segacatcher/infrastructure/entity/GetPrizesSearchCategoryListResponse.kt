/*
 * Holds a decoded response that carries category list data alongside a result and a message.
 */
package com.calvotor.segacatcher.infrastructure.entity

import com.calvotor.segacatcher.infrastructure.entity.prizes.CategoryListData
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is missing.
 */
@Serializable
data class GetPrizesSearchCategoryListResponse(
    val result : String,
    val message : String,
    val data : CategoryListData
)
