/*
 * Maps a dialog state from the play screen's view model onto one of several dialog composables,
 * and turns each button press back into a GameEvent passed to the caller's onEvent callback.
 * GamePageDialogs is the public entry point: it draws a full-screen overlay that swallows touches,
 * centres a dialog over it, and picks the dialog with a when over DialogState. The private helpers
 * at the end forward their arguments to the organism dialogs, and one of them swaps argument order
 * so the primary button is drawn on the right. Nothing here holds state; what appears depends only
 * on the dialogState the caller passes in.
 */
package app.ui.organisms

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.ButtonInfo as DialogButton
import app.button.DisplayText as TextResource
import app.webview.PlayViewModel.DialogState
import app.webview.PlayViewModel.GameEvent
import com.calvotor.segacatcher.StringResIds
import com.calvotor.segacatcher.domain.model.PlayTutorialType
import app.compose.pages.LoadingIndicator

/**
 * GamePageの各種ダイアログをすべて描画します。
 *
 * DialogState に基づいて適切なダイアログコンポーネントを表示し、
 * ユーザーのアクションを [GameEvent] として通知します。
 *
 * @param dialogState 表示するダイアログの状態（[DialogState.None] の場合は非表示）
 * @param onEvent GameEventを送信するコールバック
 */
@Composable
fun GamePageDialogs(
    dialogState: DialogState,
    onEvent: (GameEvent) -> Unit,
) {
    // Returning before the overlay means no scrim and no touch blocker are composed when no dialog
    // is shown, so the page underneath stays interactive; every other state draws the blocker
    // first.
    if (dialogState == DialogState.None) return

    // 背面タッチを無効化するコンテンツブロッカー
    Box(
        modifier =
            Modifier
                .background(color = AppColors.overlayBackground())
                .fillMaxSize()
                .clickable(enabled = false, onClick = { }),
    ) {
        // ダイアログここから
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Most branches wire their buttons to callbacks carried by the state object itself,
            // wrapped in GameEvent.OnClickDialogButton, so the state decides what a press does.
            // KickOut instead sends dedicated events, AssistFailed hands its callback straight to
            // the dialog, and Progress has no buttons at all.
            when (dialogState) {
                // None was already handled by the early return at the top, so this branch is not
                // reached; it keeps every state listed in the when.
                DialogState.None -> return

                // プレイ方法変更ダイアログ
                is DialogState.TicketOrSP -> {
                    // The ticket count is substituted into a localized format string with
                    // String.format, which uses the default locale; for example, a format with a
                    // %d slot and a ticketCount of 3 shows 3 in that slot.
                    val displayMessage = String.format(
                        stringResource(StringResIds.ticketOrSpMessageFormat),
                        dialogState.ticketCount,
                    )

                    // Offers three choices: play with a ticket, play with SP, or cancel. Only the
                    // SP button passes two callbacks, onClickPlaySp as beforeCloseDialog and
                    // onShortageSp as afterCloseDialog; the other two buttons pass a single
                    // positional callback.
                    threeButtonDialog(
                        buttonOne = DialogButton(
                            displayText = TextResource(textRes = StringResIds.playTicketButton),
                            onClick = {
                                onEvent(GameEvent.OnClickDialogButton(dialogState.onClickPlayTicket))
                            },
                        ),
                        buttonTwo = DialogButton(
                            displayText = TextResource(textRes = StringResIds.playSpButton),
                            onClick = {
                                onEvent(
                                    GameEvent.OnClickDialogButton(
                                        beforeCloseDialog = dialogState.onClickPlaySp,
                                        afterCloseDialog = dialogState.onShortageSp,
                                    ),
                                )
                            },
                        ),
                        buttonThree = DialogButton(
                            displayText = TextResource(textRes = StringResIds.cancelButton),
                            onClick = {
                                onEvent(GameEvent.OnClickDialogButton(dialogState.onClickClose))
                            },
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        titleDialogText = TextResource(textRes = StringResIds.ticketOrSpTitle),
                        displayContent = TextResource(text = displayMessage),
                    )
                }

                is DialogState.BoothChangeConfirm -> {
                    // Confirms moving to another booth; OK maps to onClickChange and cancel to
                    // onClickCancel, and through gamePageTwoButtonDialog the OK button appears on
                    // the right.
                    gamePageTwoButtonDialog(
                        primaryButton = DialogButton(
                            displayText = TextResource(textRes = StringResIds.okButton),
                            onClick = {
                                onEvent(GameEvent.OnClickDialogButton(dialogState.onClickChange))
                            },
                        ),
                        secondaryButton = DialogButton(
                            displayText = TextResource(textRes = StringResIds.cancelButton),
                            onClick = {
                                onEvent(GameEvent.OnClickDialogButton(dialogState.onClickCancel))
                            },
                        ),
                        displayText = TextResource(
                            textRes = StringResIds.boothChangeConfirmMessage,
                        ),
                    )
                }

                // 保有SPが消費SPより足りていないので、SPを購入する
                is DialogState.ChargeSP -> {
                    // OK routes to onClickCharge and cancel to onClickClose; the message is a
                    // fixed resource with no amounts filled in.
                    gamePageTwoButtonDialog(
                        primaryButton = DialogButton(
                            displayText = TextResource(textRes = StringResIds.okButton),
                            onClick = {
                                onEvent(GameEvent.OnClickDialogButton(dialogState.onClickCharge))
                            },
                        ),
                        secondaryButton = DialogButton(
                            displayText = TextResource(textRes = StringResIds.cancelButton),
                            onClick = {
                                onEvent(GameEvent.OnClickDialogButton(dialogState.onClickClose))
                            },
                        ),
                        displayText = TextResource(
                            textRes = StringResIds.chargeSpMessage,
                        ),
                    )
                }

                // 閉店しますか？の2択ダイアログ
                is DialogState.CloseConfirm -> {
                    // Here OK maps to onClickClose, because closing is the affirmative action, and
                    // cancel maps to onClickCancel. In ChargeSP, by contrast, onClickClose sits on
                    // the cancel button, so copying wiring between these branches would invert the
                    // buttons.
                    gamePageTwoButtonDialog(
                        primaryButton = DialogButton(
                            displayText = TextResource(
                                textRes = StringResIds.okButton,
                            ),
                            onClick = {
                                onEvent(GameEvent.OnClickDialogButton(dialogState.onClickClose))
                            },
                        ),
                        secondaryButton = DialogButton(
                            displayText = TextResource(
                                textRes = StringResIds.cancelButton,
                            ),
                            onClick = {
                                onEvent(GameEvent.OnClickDialogButton(dialogState.onClickCancel))
                            },
                        ),
                        displayText = TextResource(
                            textRes = StringResIds.closeConfirmMessage,
                        ),
                    )
                }

                is DialogState.KickOut -> {
                    // The layout depends on canChangeBooth: true gives two buttons, back home and
                    // next, while false gives only back home. In both forms back home carries
                    // isErrorOccurred into OnClickBackHomeFromKickOutDialog, and the message comes
                    // from the state rather than from a fixed resource.
                    if (dialogState.canChangeBooth) {
                        // Back home is passed as the primary button, so it is drawn on the right
                        // and next on the left.
                        gamePageTwoButtonDialog(
                            primaryButton = DialogButton(
                                displayText = TextResource(
                                    textRes = StringResIds.backHomeButton,
                                ),
                                onClick = {
                                    onEvent(
                                        GameEvent.OnClickBackHomeFromKickOutDialog(
                                            dialogState.isErrorOccurred,
                                        ),
                                    )
                                },
                            ),
                            secondaryButton = DialogButton(
                                displayText = TextResource(
                                    textRes = StringResIds.nextButton,
                                ),
                                onClick = {
                                    onEvent(GameEvent.OnClickNextFromKickOutDialog)
                                },
                            ),
                            displayText = dialogState.displayText,
                        )
                    } else {
                        // In this single-button form, leaving the page is the only choice when the
                        // booth cannot be changed.
                        showMessageDialog(
                            displayText = dialogState.displayText,
                            firstButton = DialogButton(
                                displayText = TextResource(
                                    textRes = StringResIds.backHomeButton,
                                ),
                                onClick = {
                                    onEvent(GameEvent.OnClickBackHomeFromKickOutDialog(dialogState.isErrorOccurred))
                                },
                            ),
                        )
                    }
                }

                // 予約解除のダイアログ
                is DialogState.CancelReserveConfirm -> {
                    // OK maps to onClickOk and cancel to onClickCancel, with a fixed confirmation
                    // message.
                    gamePageTwoButtonDialog(
                        primaryButton = DialogButton(
                            displayText = TextResource(
                                textRes = StringResIds.okButton,
                            ),
                            onClick = {
                                onEvent(GameEvent.OnClickDialogButton(dialogState.onClickOk))
                            },
                        ),
                        secondaryButton = DialogButton(
                            displayText = TextResource(
                                textRes = StringResIds.cancelButton,
                            ),
                            onClick = {
                                onEvent(GameEvent.OnClickDialogButton(dialogState.onClickCancel))
                            },
                        ),
                        displayText = TextResource(
                            textRes = StringResIds.cancelReserveConfirmMessage,
                        ),
                    )
                }

                is DialogState.ApiConnectionFailed -> {
                    // Gives recovery options after a failed API call: back home is the primary
                    // (right-hand) button and reload is the secondary (left-hand) one, each
                    // forwarding the state's own callback.
                    gamePageTwoButtonDialog(
                        primaryButton = DialogButton(
                            displayText = TextResource(textRes = StringResIds.backHomeButton),
                            onClick = {
                                onEvent(GameEvent.OnClickDialogButton(dialogState.onClickBackHome))
                            },
                        ),
                        secondaryButton = DialogButton(
                            displayText = TextResource(textRes = StringResIds.reloadButton),
                            onClick = {
                                onEvent(GameEvent.OnClickDialogButton(dialogState.onClickReload))
                            },
                        ),
                        displayText = TextResource(textRes = StringResIds.apiConnectionFailedMessage),
                    )
                }

                is DialogState.ShortageCp -> {
                    // Shows an information-only dialog whose single OK button forwards onClickOk.
                    showMessageDialog(
                        displayText = TextResource(
                            textRes = StringResIds.shortageCpMessage,
                        ),
                        firstButton = DialogButton(
                            displayText = TextResource(
                                textRes = StringResIds.okButton,
                            ),
                            onClick = {
                                onEvent(GameEvent.OnClickDialogButton(dialogState.onClickOk))
                            },
                        ),
                    )
                }

                is DialogState.Progress -> {
                    // Shows a loading indicator with no buttons, so while this state lasts the
                    // blocker behind it leaves the user nothing to press. It stays until the
                    // caller supplies another state, and the 24 dp horizontal padding keeps the
                    // full-width indicator off the screen edges.
                    progressIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp),
                    )
                }

                is DialogState.PlayTutorial -> {
                    // The press sends OnClickDialogButton with two empty callbacks, so no
                    // tutorial-specific work is attached to it beyond what the event handler does
                    // for that event.
                    playTutorialDialog(
                        playTypeName = dialogState.playTypeName,
                        playTutorialType = dialogState.playTutorialType,
                        onClick = {
                            onEvent(
                                GameEvent.OnClickDialogButton(
                                    beforeCloseDialog = {},
                                    afterCloseDialog = {},
                                ),
                            )
                        },
                    )
                }

                is DialogState.AssistFailed -> {
                    // The inquiry callback is handed to the dialog directly instead of being
                    // wrapped in a GameEvent, so this press does not go through onEvent.
                    showAssistFailedDialog(
                        onInquiry = dialogState.onInquiry,
                    )
                }
            }
        }
        // ダイアログここまで
    }
}

// 以下、ダイアログ部品（organisms の各ダイアログ）への受け渡し

@Composable
private fun threeButtonDialog(
    buttonOne: DialogButton,
    buttonTwo: DialogButton,
    buttonThree: DialogButton,
    modifier: Modifier,
    titleDialogText: TextResource,
    displayContent: TextResource,
) = ThreeButtonDialog(buttonOne, buttonTwo, buttonThree, modifier, titleDialogText, displayContent)

/**
 * Maps the primary button to rightButtonInfo and the secondary one to leftButtonInfo, so callers
 * list the affirmative action first while it is drawn on the right. Swapping these named arguments
 * would flip every two-button dialog in this file.
 */
@Composable
private fun gamePageTwoButtonDialog(
    primaryButton: DialogButton,
    secondaryButton: DialogButton,
    displayText: TextResource,
) = GamePageTwoButtonDialog(leftButtonInfo = secondaryButton, rightButtonInfo = primaryButton, message = displayText)

/**
 * Forwards the text and the single button to MessageDialog under its own parameter names.
 */
@Composable
private fun showMessageDialog(displayText: TextResource, firstButton: DialogButton) =
    MessageDialog(messageText = displayText, firstButtonInfo = firstButton)

/**
 * Passes the modifier through unchanged, so width and padding are decided at the call site.
 */
@Composable
private fun progressIndicator(modifier: Modifier) = LoadingIndicator(modifier)

/**
 * Forwards all three arguments positionally, so their order must match PlayTutorialDialog's
 * parameter order.
 */
@Composable
private fun playTutorialDialog(playTypeName: String, playTutorialType: PlayTutorialType, onClick: () -> Unit) =
    PlayTutorialDialog(playTypeName, playTutorialType, onClick)

/**
 * Forwards only the inquiry callback; this wrapper passes the dialog nothing else.
 */
@Composable
private fun showAssistFailedDialog(onInquiry: () -> Unit) = AssistFailedDialog(onInquiry)
