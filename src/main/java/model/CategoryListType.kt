package model

/**
 * ホームで開くカテゴリ一覧の位置（MainActivity.createCategoryIntent の show_category_list、-1 は指定なし）
 */
data class CategoryListType(val index: Int) {
    companion object {
        fun factory(index: Int): CategoryListType? = index.takeIf { it >= 0 }?.let(::CategoryListType)
    }
}
