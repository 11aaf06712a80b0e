package app.model

/**
 * メイン画面のタブ（並び順＝タブの位置）
 */
enum class ScreenType {
    HOME,
    SEARCH,
    PRIZE_HISTORY,
    MY_PAGE,
    SUPPORT,
    ;

    companion object {
        fun fromIndex(index: Int): ScreenType? = entries.getOrNull(index)
    }
}
