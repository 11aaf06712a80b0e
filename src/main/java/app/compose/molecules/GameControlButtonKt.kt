/*
 * Renders one full-width, 60dp-high control button whose kind, label and enabled state are picked
 * from the booth's current BoothStatus. Each branch hands the same status it was drawn for back
 * through handleGameControlEvent when clicked, so the caller, not this composable, decides what a
 * press means for that status. The statuses fall into groups: play or reserve text buttons, three
 * arrow-direction groups, a critical button for a reservation already held, and a continue button.
 */
package app.compose.molecules

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.BoothStatus
import compose.atoms.ArrowButton
import compose.atoms.CriticalButton
import compose.atoms.PhotoResolution
import compose.atoms.Direction
import compose.atoms.PrimaryButton
import compose.atoms.PhotoSize
import app.button.DisplayText as TextResource
import com.calvotor.segacatcher.StringResIds

@Composable
fun GameControlButton(buttonType: BoothStatus, handleGameControlEvent: (BoothStatus) -> Unit) {
    // Built once and shared by every branch, so all button kinds get the same width and height and
    // swapping between statuses does not change the layout.
    val buttonModifier = Modifier.fillMaxWidth().height(60.dp)
    when (buttonType) {
        // Non-playable statuses still show the play label, but with enabled = false, so the button
        // stays visible and its click cannot fire.
        BoothStatus.READY, BoothStatus.MAINTENANCE, BoothStatus.FULL, BoothStatus.GET_PRIZE, BoothStatus.ASSIST_REQUESTING, BoothStatus.LOADING -> PrimaryButton(
            text = TextResource(StringResIds.game_control_play),
            onClick = {
                handleGameControlEvent(buttonType)
            },
            modifier = buttonModifier,
            photoSize = PhotoSize.R50,
            enabled = false
        )

        BoothStatus.RESERVABLE -> PrimaryButton(
            text = TextResource(StringResIds.game_control_reserve),
            onClick = {
                handleGameControlEvent(buttonType)
            },
            modifier = buttonModifier,
            photoSize = PhotoSize.R50
        )

        // Only these two statuses show the play button enabled.
        BoothStatus.PLAYABLE, BoothStatus.PLAY_ACCEPT -> PrimaryButton(
            text = TextResource(StringResIds.game_control_play),
            onClick = {
                handleGameControlEvent(buttonType)
            },
            modifier = buttonModifier,
            photoSize = PhotoSize.R50,
            enabled = true
        )

        // The direction groups share one pattern: the arrow is enabled only for the INPUT_ACCEPT_
        // status of its direction, so for example INPUTTING_RIGHT or INPUT_REJECT_RIGHT shows the
        // right arrow greyed out.
        BoothStatus.INPUT_ACCEPT_RIGHT, BoothStatus.INPUT_REJECT_RIGHT, BoothStatus.INPUTTING_RIGHT -> {
            ArrowButton(
                buttonType = Direction.RIGHT,
                modifier = buttonModifier,
                enabled = buttonType == BoothStatus.INPUT_ACCEPT_RIGHT,
                onClick = {
                    handleGameControlEvent(buttonType)
                }
            )
        }

        // Same enabling rule as the right arrow, for FORWARD; the order of the statuses in the
        // list does not matter.
        BoothStatus.INPUT_REJECT_FORWARD, BoothStatus.INPUTTING_FORWARD, BoothStatus.INPUT_ACCEPT_FORWARD -> ArrowButton(
            buttonType = Direction.FORWARD,
            modifier = buttonModifier,
            enabled = buttonType == BoothStatus.INPUT_ACCEPT_FORWARD,
            onClick = {
                handleGameControlEvent(buttonType)
            }
        )

        BoothStatus.INPUT_REJECT_LEFT, BoothStatus.INPUT_ACCEPT_LEFT, BoothStatus.INPUTTING_LEFT -> ArrowButton(
            buttonType = Direction.LEFT,
            modifier = buttonModifier,
            enabled = buttonType == BoothStatus.INPUT_ACCEPT_LEFT,
            onClick = {
                handleGameControlEvent(buttonType)
            }
        )

        // A held reservation uses CriticalButton instead of PrimaryButton, with its own size
        // parameter and the reserved label.
        BoothStatus.RESERVED -> CriticalButton(
            text = TextResource(StringResIds.game_control_reserved),
            onClick = {
                handleGameControlEvent(buttonType)
            },
            modifier = buttonModifier,
            size = PhotoResolution.R50
        )

        // Continue offer, shown as a primary button and sending CONTINUE_ACCEPT back to the
        // caller.
        BoothStatus.CONTINUE_ACCEPT -> PrimaryButton(
            text = TextResource(StringResIds.game_control_continue),
            onClick = {
                handleGameControlEvent(buttonType)
            },
            modifier = buttonModifier,
            photoSize = PhotoSize.R50
        )
    }
}
