/*
 * Models the search screen state as a loaded Success or a Failure. Success holds the query, the
 * character and filter options and the filtered prizes, and it derives the display text and the
 * filter count from the selections. updateSuccess changes a flow's value only when it is a
 * Success.
 */
package com.calvotor.segacatcher.viewmodel

import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.domain.model.SubCategory.CharacterSubCategory
import com.calvotor.segacatcher.domain.model.SubCategory.GenreSubCategory
import com.calvotor.segacatcher.domain.model.SubCategory.PickUpSubCategory
import com.calvotor.segacatcher.domain.model.SubCategory.PlayTypeSubCategory
import app.compose.pages.SearchParamData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

sealed interface SearchResult {

    data class Success(
        val searchQuery: String = "",
        val characterList: List<CharacterSubCategory> = listOf(),
        val selectedCharacter: CharacterSubCategory = CharacterSubCategory.defaultCharacter(),
        val genreParamDataList: List<SearchParamData> = listOf(),
        val pickUpParamDataList: List<SearchParamData> = listOf(),
        val playTypeParamDataList: List<SearchParamData> = listOf(),
        val filteredPrizeList: List<Prize> = listOf(),
        val searchResultTotalCount: Int = 0,
        val shouldShowFilterScreenOverlay: Boolean = false,
        val shouldFocusSearchBox: Boolean = false
    ) : SearchResult {
        fun joinSelectedNames(separateString: String): String {
            return (searchKeywords + selectedFilterNames).joinToString(separateString)
        }

        /**
         * This is recomputed on each read. Splitting on half-width and full-width spaces and
         * dropping blank pieces turns "a  b" into [a, b].
         */
        val searchKeywords: List<String>
            get() {
                // 全角空白も対応
                return searchQuery.split(" ", "　").filterNot { it.isBlank() }
            }

        /**
         * This is computed once per instance, in constructor order, so copy() recomputes it. The
         * order is character, then genres, pick-ups and play types.
         */
        private val selectedFilterNames: List<String> = run {
            val list = mutableListOf<String>()

            // 選択中キャラを取得
            if (selectedCharacter != CharacterSubCategory.defaultCharacter()) {
                list.add(selectedCharacter.name)
            }

            // 選択中のジャンルを取得
            genreParamDataList.forEach {
                if (it.isSelected) {
                    // The cast throws ClassCastException if an entry holds another subcategory
                    // type, and the same holds for the two lists below.
                    val genre = (it.subCategory as GenreSubCategory).name
                    list.add(genre)
                }
            }

            // 選択中のPickUpを取得
            pickUpParamDataList.forEach {
                if (it.isSelected) {
                    val genre = (it.subCategory as PickUpSubCategory).name
                    list.add(genre)
                }
            }

            // 選択中の配信種類を取得
            playTypeParamDataList.forEach {
                if (it.isSelected) {
                    val playType = (it.subCategory as PlayTypeSubCategory).name
                    list.add(playType)
                }
            }
            list
        }

        /**
         * This must stay below selectedFilterNames, because initializers run top to bottom and
         * reading that property earlier would see null.
         */
        val selectedFilterCount: Int = selectedFilterNames.size
    }

    data object Failure : SearchResult
}

/** 検索結果が取れている時だけ状態を更新する */
internal fun MutableStateFlow<SearchResult>.updateSuccess(transform: (SearchResult.Success) -> SearchResult.Success) {
    update { current -> if (current is SearchResult.Success) transform(current) else current }
}
