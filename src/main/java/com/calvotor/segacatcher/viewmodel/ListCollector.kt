package com.calvotor.segacatcher.viewmodel

import com.calvotor.segacatcher.domain.model.Prize

internal class ListCollector(
    private val model: HomeRouterViewModel
) : suspend (List<Prize>) -> Unit {
    override suspend fun invoke(
        prizes: List<Prize>
    ) {
        model.searchStateFlow.emit(prizes)
    }
}
