package com.calvotor.segacatcher.domain.model

/**
 * 検索画面の絞り込み候補（/prizes/search_category_list）
 */
data class SearchCategoryList(
    val pickUp: List<SubCategory.PickUpSubCategory>,
    val playType: List<SubCategory.PlayTypeSubCategory>,
    val genre: List<SubCategory.GenreSubCategory>,
    val character: List<SubCategory.CharacterSubCategory>,
) {
    val pickUps get() = pickUp
    val playTypes get() = playType
    val genres get() = genre
    val characters get() = character
}
