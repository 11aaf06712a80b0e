package app.webview

import app.model.Banner
import app.model.Category

sealed interface ContentState {
    data class LoadedState(
        val bannerList: List<Banner>?,
        val categoryList: List<Category>,
        val isPullToRefreshing: Boolean,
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
