/*
 * Pairs a subcategory with whether it is currently selected.
 */
package app.compose.pages

import com.calvotor.segacatcher.domain.model.SubCategory

data class SearchParamData(
    val subCategory: SubCategory,
    val isSelected: Boolean
)
