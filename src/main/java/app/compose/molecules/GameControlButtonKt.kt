package app.compose.molecules

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.BoothStatus
import compose.atoms.ArrowButton
import compose.atoms.CriticalButton
import compose.atoms.CriticalButtonFontSize
import compose.atoms.Direction
import compose.atoms.PrimaryButton
import compose.atoms.PrimaryButtonFontSize
import app.button.DisplayText as TextResource
import com.calvotor.segacatcher.StringResIds

@Composable
fun GameControlButton(buttonType: BoothStatus, handleGameControlEvent: (BoothStatus) -> Unit) {
    val buttonModifier = Modifier.fillMaxWidth().height(60.dp)
    when (buttonType) {
        BoothStatus.READY, BoothStatus.MAINTENANCE, BoothStatus.FULL, BoothStatus.GET_PRIZE, BoothStatus.ASSIST_REQUESTING, BoothStatus.LOADING -> PrimaryButton(
            buttonString = TextResource(StringResIds.game_control_play),
            onClick = {
                handleGameControlEvent(buttonType)
            },
            modifier = buttonModifier,
            fontSize = PrimaryButtonFontSize.R50,
            bgEnabled = false
        )

        BoothStatus.RESERVABLE -> PrimaryButton(
            buttonString = TextResource(StringResIds.game_control_reserve),
            onClick = {
                handleGameControlEvent(buttonType)
            },
            modifier = buttonModifier,
            fontSize = PrimaryButtonFontSize.R50
        )

        BoothStatus.PLAYABLE, BoothStatus.PLAY_ACCEPT -> PrimaryButton(
            buttonString = TextResource(StringResIds.game_control_play),
            onClick = {
                handleGameControlEvent(buttonType)
            },
            modifier = buttonModifier,
            fontSize = PrimaryButtonFontSize.R50,
            bgEnabled = true
        )

        BoothStatus.INPUT_ACCEPT_RIGHT, BoothStatus.INPUT_REJECT_RIGHT, BoothStatus.INPUTTING_RIGHT -> {
            ArrowButton(
                direction = Direction.RIGHT,
                modifier = buttonModifier,
                enabled = buttonType == BoothStatus.INPUT_ACCEPT_RIGHT,
                onclick = {
                    handleGameControlEvent(buttonType)
                }
            )
        }

        BoothStatus.INPUT_REJECT_FORWARD, BoothStatus.INPUTTING_FORWARD, BoothStatus.INPUT_ACCEPT_FORWARD -> ArrowButton(
            direction = Direction.FORWARD,
            modifier = buttonModifier,
            enabled = buttonType == BoothStatus.INPUT_ACCEPT_FORWARD,
            onclick = {
                handleGameControlEvent(buttonType)
            }
        )

        BoothStatus.INPUT_REJECT_LEFT, BoothStatus.INPUT_ACCEPT_LEFT, BoothStatus.INPUTTING_LEFT -> ArrowButton(
            direction = Direction.LEFT,
            modifier = buttonModifier,
            enabled = buttonType == BoothStatus.INPUT_ACCEPT_LEFT,
            onclick = {
                handleGameControlEvent(buttonType)
            }
        )

        BoothStatus.RESERVED -> CriticalButton(
            buttonString = TextResource(StringResIds.game_control_reserved),
            onClick = {
                handleGameControlEvent(buttonType)
            },
            modifier = buttonModifier,
            fontSize = CriticalButtonFontSize.R50
        )

        BoothStatus.CONTINUE_ACCEPT -> PrimaryButton(
            buttonString = TextResource(StringResIds.game_control_continue),
            onClick = {
                handleGameControlEvent(buttonType)
            },
            modifier = buttonModifier,
            fontSize = PrimaryButtonFontSize.R50
        )
    }
}
