/*
 * Flow collector that passes each received PrizePlayStatus list to
 * SearchRouterViewModel.updateMarketStatus.
 */
package com.calvotor.segacatcher.viewmodel

import com.calvotor.segacatcher.domain.model.PrizePlayStatus

internal class ResultsCollector(
    private val model: SearchRouterViewModel
) : suspend (List<PrizePlayStatus>) -> Unit {
    override suspend fun invoke(
        prizes: List<PrizePlayStatus>
    ) {
        model.updateMarketStatus(prizes)
    }
}
