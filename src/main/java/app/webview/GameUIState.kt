/*
 * Immutable snapshot of the game screen's state, with a default for every field so a bare
 * GameUiState() starts with booth status LOADING, no prize or machine, front camera selected,
 * booth-changing tutorial pending and audio unmuted. Being a data class, it is updated by copy()
 * with only the changed fields.
 */
package app.webview

import app.model.BoothStatus
import app.model.PlayingPrize
import app.model.RemainingStockCount
import com.calvotor.segacatcher.domain.model.AssistGaugeState
import com.calvotor.segacatcher.domain.model.Machine
import com.calvotor.segacatcher.domain.model.PlayTutorialType
import com.calvotor.segacatcher.domain.model.Prize

data class GameUiState(
    val prize: Prize? = null,
    val machine: Machine? = null,
    val boothStatus: BoothStatus = BoothStatus.LOADING,
    val reserveStatus: ReserveStatus = ReserveStatus(),
    val playerViewState: PlayViewModel.PlayerViewState = PlayViewModel.PlayerViewState.NORMAL,
    val isFrontCamera: Boolean = true,
    val shouldShowBoothChangingTutorial: Boolean = true,
    val shouldCloseGameActivity: Boolean = false,
    val playTypeName: String = "",
    val playTutorialType: PlayTutorialType? = null,
    val playingPrizeInfo: PlayingPrize? = null,
    val remainingStockCount: RemainingStockCount = RemainingStockCount(),
    val assistGaugeState: AssistGaugeState = AssistGaugeState.Disabled,
    val isAudioMuted: Boolean = false,
) {
    fun canPlay(): Boolean {
        // True when the booth reports itself available, or when its status is CONTINUE_ACCEPT or
        // PLAY_ACCEPT. Those two are checked explicitly so they count as playable whatever
        // isAvailable() returns for them.
        return boothStatus.isAvailable() || (boothStatus == BoothStatus.CONTINUE_ACCEPT) || (boothStatus == BoothStatus.PLAY_ACCEPT)
    }
}
