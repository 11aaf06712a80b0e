/*
 * Builds a logged prize list. A ListType (home, category or subcategory) works out the list id,
 * name and per-prize items, and `newInstance` copies these alongside the user id. `toBundle` then
 * nests each item's own Bundle under "items". Item indices restart within each category or
 * subcategory rather than running across the whole list.
 */
package com.calvotor.segacatcher.analytics.firebase.model

import android.os.Bundle
import com.calvotor.segacatcher.domain.model.Category
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.domain.model.SubCategory

/**
 *
 * プライズ一覧表示
 *
 * @property user_id current user id
 * @property item_list_id アイテムリストID
 * @property item_list_name アイテムリスト名
 * @property items プライズリスト
 */
data class PrizeItemListForLog(
    val user_id: Int,
    val item_list_id: String,
    val item_list_name: String,
    val items: List<PrizeItemForLog>
) {

    fun toBundle(): Bundle {
        return Bundle().apply {
            putInt("user_id", user_id)
            putString("item_list_id", item_list_id)
            putString("item_list_name", item_list_name)
            // Each PrizeItemForLog becomes its own Bundle. Bundle is Parcelable, so the items go
            // in as a parcelable ArrayList.
            putParcelableArrayList("items", ArrayList(items.map { it.toBundle() }))
        }
    }

    /**
     * Members are vals computed when the object is built, so a ListType reflects the categories
     * and prizes exactly as they were passed in.
     */
    interface ListType {
        val itemListId: String
        val itemListName: String
        val prizeItemForLogList: List<PrizeItemForLog>
        val categoryName: String?
        val subCategoryName: String?

        data class HomeList(val homeTitle: String, val categoryList: List<Category>) : ListType {
            override val itemListId: String = ITEM_LIST_ID_HOME
            override val itemListName: String = homeTitle
            // For example, two categories with 3 and 2 prizes give 5 items indexed 0, 1, 2, 0, 1,
            // each tagged with its own category's title.
            override val prizeItemForLogList: List<PrizeItemForLog> =
                categoryList.flatMap { it.categoryToPrizeItemForLogList() }
            override val categoryName: String? = null
            override val subCategoryName: String? = null
        }

        data class CategoryList(val category: Category) : ListType {
            /**
             * The master name serves as the list id, and the title serves as both the list name
             * and the category name.
             */
            override val itemListId: String = category.categoryInfo.masterName
            override val itemListName: String = category.categoryInfo.title
            override val categoryName: String = category.categoryInfo.title
            override val prizeItemForLogList: List<PrizeItemForLog> = category.categoryToPrizeItemForLogList()
            override val subCategoryName: String? = null
        }

        data class SubCategoryList(
            val subCategory: SubCategory,
            override val categoryName: String,
            val prizeList: List<Prize>
        ) : ListType {
            /**
             * For example, a subcategory id of 12 gives "subcategory_12".
             */
            override val itemListId: String = ITEM_LIST_ID_SUB_CATEGORY_TEMPLATE.format(subCategory.id)
            override val itemListName: String = subCategory.name
            override val subCategoryName: String = subCategory.name
            /**
             * Indices start at 0 within prizeList, and every item carries both the category and
             * subcategory names.
             */
            override val prizeItemForLogList: List<PrizeItemForLog> =
                prizeList.mapIndexed { index, prize ->
                    PrizeItemForLog.newInstance(
                        prize,
                        index,
                        categoryName,
                        subCategory.name
                    )
                }
        }
    }

    companion object {
        private const val ITEM_LIST_ID_HOME = "home"
        private const val ITEM_LIST_ID_SUB_CATEGORY_TEMPLATE = "subcategory_%s"

        fun newInstance(userId: Int, listType: ListType): PrizeItemListForLog {
            return PrizeItemListForLog(
                user_id = userId,
                item_list_id = listType.itemListId,
                item_list_name = listType.itemListName,
                items = listType.prizeItemForLogList
            )
        }

        private fun Category.categoryToPrizeItemForLogList(): List<PrizeItemForLog> {
            // This `when` has no else branch, so a new Category subtype needs its own branch here.
            // PickUp, Character and Genre join their subcategories' prizes in order, and Practice
            // contributes its single prize.
            val prizes: List<Prize> = when (this) {
                is Category.PickUp -> subCategoryList.flatMap { it.prizeList }
                is Category.Character -> subCategoryList.flatMap { it.prizeList }
                is Category.Genre -> subCategoryList.flatMap { it.prizeList }
                is Category.NewPrize -> prizeList
                is Category.Practice -> listOf(prize)
                is Category.Recommend -> prizeList
                is Category.Ranking -> prizeList
            }
            // Category-level items get the category title and no subcategory name.
            return prizes.mapIndexed { index, prize ->
                PrizeItemForLog.newInstance(prize, index, categoryInfo.title, null)
            }
        }
    }
}
