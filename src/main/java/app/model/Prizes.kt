/*
 * Pairs an optional banner list with a list of prize categories.
 */
package app.model

import com.calvotor.segacatcher.domain.model.Category

data class Prizes(val bannerList: List<Banner>?, val categoryList: List<Category>) {
    val categories: List<Category> get() = categoryList
}
