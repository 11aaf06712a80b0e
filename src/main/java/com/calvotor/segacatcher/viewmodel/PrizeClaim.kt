/*
 * Coroutine block that claims one prize on HomeRouterViewModel: it shows the progress dialog,
 * calls claimPrize with the prize id, and hides the dialog whether the claim succeeds or fails.
 */
package com.calvotor.segacatcher.viewmodel

import com.calvotor.segacatcher.domain.model.Prize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import app.analytics.PageFrom

internal class PrizeClaim(
    private val model: HomeRouterViewModel,
    private val prize: Prize,
    private val pageFrom: PageFrom
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 景品確認中ダイアログ表示
        model._dialogState.update { HomeRouterViewModel.DialogState.Progress }

        runCatching {
            model.prizesRepository.claimPrize(prize.id)
        }.onSuccess { claimedPrize ->
            // ダイアログ非表示
            model._dialogState.update { HomeRouterViewModel.DialogState.None }

            // Only a successful claim enters the game, and it uses the prize returned by the
            // repository rather than the one passed in.
            model.enterGameFromModel(claimedPrize, pageFrom)
        }.onFailure { _ ->
            // ダイアログ非表示
            model._dialogState.update { HomeRouterViewModel.DialogState.None }

            // Every exception from claimPrize ends up here, and the error itself is dropped.
            model.emitShowRewardProgress()

            model._dialogState.update { HomeRouterViewModel.DialogState.None }
        }
    }
}
