package app.webview

import androidx.lifecycle.ViewModel
import app.ads.levelplay.StreamPlayer
import app.log.Logger
import app.model.BoothStatus
import com.calvotor.segacatcher.domain.model.Machine
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.global.PaymentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class PlayViewModel : ViewModel() {

    private lateinit var mediaPlayerHelper: StreamPlayer

    fun getSoundMute(): suspend CoroutineScope.() -> Boolean {
        return { settingsRepository.soundMute }
    }

    fun boothStatusFlow(): Flow<BoothStatus> {
        return uiState.map { it.boothStatus }
    }

    // The booth status only switches the player between NORMAL and LOADING while it is in one of those states.
    fun stateCollector(): suspend (BoothStatus) -> Unit {
        return { boothStatus ->
            if (uiState.value.playerViewState == PlayViewState.NORMAL || uiState.value.playerViewState == PlayViewState.LOADING) {
                mutableUiState.update {
                    it.copy(
                        playerViewState = if (boothStatus == BoothStatus.LOADING) PlayViewState.LOADING else PlayViewState.NORMAL
                    )
                }
            }
        }
    }

    fun machineFlow(): Flow<Machine?> {
        return uiState.map { it.machine }
    }

    fun machineCollector(): suspend (Machine?) -> Unit {
        return { machine ->
            if (machine != null) {
                mutableUiState.update {
                    it.copy(playTypeText = machine.playTypeText)
                }
            }
        }
    }

    fun getUrlCollector(machine: Machine): FlowCollector<String> {
        return UrlPlaybackCollector(machine)
    }

    fun prizeTrackingCoroutine(
        prize: Prize,
        type: PaymentType,
    ): suspend CoroutineScope.() -> Unit {
        return {
            trackPrizeGetEventUseCase.execute(prize, type).onFailure { exception ->
                Logger.error(tag, "Failed to track prize get event", exception)
            }
        }
    }

    private inner class UrlPlaybackCollector(
        private val machine: Machine,
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            if (value.isNotEmpty())
                try {
                    mediaPlayerHelper.start(machine, value)
                    prizeLoadJob?.cancel()
                    serviceStarted = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
    }
}
