/*
 * Models content as exactly one of three states: loaded banners and categories, loading, or error.
 * LoadedState allows a null banner list but requires a category list, and its isPullToRefreshing
 * flag defaults to false.
 */
package app.webview

import app.model.Banner
import com.calvotor.segacatcher.domain.model.Category

sealed interface ContentState {
    data class LoadedState(
        val bannerList: List<Banner>?,
        val categoryList: List<Category>,
        val isPullToRefreshing: Boolean = false,
    ) : ContentState {
        override fun toString(): String =
            "Loaded(" +
                    "bannerList=$bannerList, " +
                    "categoryList=$categoryList, " +
                    "isPullToRefreshing=$isPullToRefreshing)"
    }

    data object LoadingState : ContentState {
        override fun toString(): String = "Loading"
    }

    data object ErrorState : ContentState {
        override fun toString(): String = "Error"
    }
}
