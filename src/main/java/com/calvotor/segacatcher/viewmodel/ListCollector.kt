/*
 * Flow collector that forwards each PrizePlayStatus list unchanged into HomeRouterViewModel's
 * _categories flow, suspending for as long as emit does.
 */
package com.calvotor.segacatcher.viewmodel

import com.calvotor.segacatcher.domain.model.PrizePlayStatus

internal class ListCollector(
    private val model: HomeRouterViewModel
) : suspend (List<PrizePlayStatus>) -> Unit {
    override suspend fun invoke(
        prizes: List<PrizePlayStatus>
    ) {
        model._categories.emit(prizes)
    }
}
