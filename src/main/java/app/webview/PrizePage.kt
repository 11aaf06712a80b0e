/*
 * Models which prize list page is shown. The three data-class variants carry a title, a prize list
 * and a PageFrom. ErrorPage and LoadingPage are singletons with an empty title, no prizes and
 * PageFrom.Default, so code reading the shared properties needs no type check.
 */
package app.webview

import app.analytics.PageFrom
import com.calvotor.segacatcher.domain.model.Prize

sealed interface PrizePage {
    data class RecommendPrizePage(
        override val title: String,
        override val prizes: List<Prize>,
        override val pageFrom: PageFrom,
    ) : PrizePage

    data class SubCategoryPage(
        override val title: String,
        override val prizes: List<Prize>,
        override val pageFrom: PageFrom,
    ) : PrizePage

    data class NewPrizePage(
        override val title: String,
        override val prizes: List<Prize>,
        override val pageFrom: PageFrom
    ) : PrizePage

    data object ErrorPage : PrizePage {
        override val title: String = ""
        override val prizes: List<Prize> = emptyList()
        override val pageFrom: PageFrom = PageFrom.Default
    }

    data object LoadingPage : PrizePage {
        override val title: String = ""
        override val prizes: List<Prize> = emptyList()
        override val pageFrom: PageFrom = PageFrom.Default
    }

    /**
     * Every variant must supply these shared properties, and a when over this sealed interface
     * must cover all five cases.
     */
    val title: String
    val prizes: List<Prize>
    val pageFrom: PageFrom
}
