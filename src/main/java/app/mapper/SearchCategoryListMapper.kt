/*
 * Converts the search category list response into SearchCategoryList by copying each of the four
 * source lists, pick-ups, play types, genres and characters, into its own typed subcategory list.
 * The four private helpers differ only in the variant they build: each copies id and name as given
 * and keeps list order, with none of the null defaults toCategory applies.
 */
package app.mapper

import com.calvotor.segacatcher.domain.model.SearchCategoryList
import com.calvotor.segacatcher.domain.model.SubCategory
import com.calvotor.segacatcher.infrastructure.entity.GetPrizesSearchCategoryListResponse
import com.calvotor.segacatcher.infrastructure.entity.prizes.CategoryList

private fun toCharacterSubCategories(
    list: List<CategoryList.SubCategory>
): List<SubCategory.CharacterSubCategory> {
    return list.map {
        SubCategory.CharacterSubCategory(
            id = it.id,
            name = it.name,
        )
    }
}

private fun toGenreSubCategories(
    list: List<CategoryList.SubCategory>
): List<SubCategory.GenreSubCategory> {
    return list.map {
        SubCategory.GenreSubCategory(
            id = it.id,
            name = it.name,
        )
    }
}

private fun toPickUpSubCategories(
    list: List<CategoryList.SubCategory>
): List<SubCategory.PickUpSubCategory> {
    return list.map {
        SubCategory.PickUpSubCategory(
            id = it.id,
            name = it.name,
        )
    }
}

private fun toPlayTypeSubCategories(
    list: List<CategoryList.SubCategory>
): List<SubCategory.PlayTypeSubCategory> {
    return list.map {
        SubCategory.PlayTypeSubCategory(
            id = it.id,
            name = it.name,
        )
    }
}

/**
 * No filtering is done, so an empty source list yields an empty field of the same kind.
 */
fun GetPrizesSearchCategoryListResponse.toSearchCategoryList(): SearchCategoryList {
    return SearchCategoryList(
        pickUp =  toPickUpSubCategories(data.categoryList.pickUps),
        playType = toPlayTypeSubCategories(data.categoryList.playTypes),
        genre = toGenreSubCategories(data.categoryList.genres),
        character = toCharacterSubCategories(data.categoryList.characters),
    )
}
