package com.calvotor.segacatcher.viewmodel

import com.calvotor.segacatcher.domain.model.Prize

internal class ResultsCollector(
    private val model: SearchRouterViewModel
) : suspend (List<Prize>) -> Unit {
    override suspend fun invoke(
        prizes: List<Prize>
    ) {
        model.applyPrizesFromModel(prizes)
    }
}
