package app.model

import com.calvotor.segacatcher.R

/**
 * MainActivity の下部タブ（ViewPager の並び順）
 */
enum class ScreenType(val menuItemId: Int, val titleResId: Int) {
    HOME(R.id.navigation_home, R.string.tab_home),
    SEARCH(R.id.navigation_search, R.string.tab_search),
    PRIZE_HISTORY(R.id.navigation_prize_history, R.string.tab_prize_history),
    MY_PAGE(R.id.navigation_my_page, R.string.tab_my_page),
    SUPPORT(R.id.navigation_support, R.string.tab_support);

    companion object {
        fun fromIndex(index: Int): ScreenType? = entries.getOrNull(index)
    }
}
