/*
 * Lays out a dialog body as a column with an optional centred title, the caller's content, a pair
 * of buttons, and then an optional footer. The public dialog passes both button descriptions to a
 * private helper, which stacks the buttons or puts them side by side depending on the orientation
 * it is given. Each button takes its label, click action and enabled state straight from its
 * description.
 */
package app.ui.organisms

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import compose.atoms.NormalButton
import compose.atoms.PhotoSize
import compose.atoms.PrimaryButton
import compose.atoms.RoundedBox
import app.button.AppColors
import app.button.AppTypography
import app.button.ButtonInfo as DialogButton
import app.button.DisplayText as TextResource
import app.button.displayText

/**
 * In both layouts the positive description always drives the primary-style button and the negative
 * description always drives the normal-style button.
 */
@Composable
private fun ButtonContent(
    buttonOrientation: Orientation,
    positiveButtonInfo: DialogButton,
    negativeButtonInfo: DialogButton,
    modifier: Modifier = Modifier
){

    Box(modifier=modifier,contentAlignment = Alignment.Center,){
        // Only Vertical gives the stacked layout, and any other orientation falls through to the
        // row.
        if(buttonOrientation===Orientation.Vertical){
            Column(
                verticalArrangement  = Arrangement.spacedBy(8.dp)
            ) {
                // When stacked, the positive button sits on top and each button fills the column
                // width.
                PrimaryButton(
                    text = positiveButtonInfo.displayText,
                    onClick = positiveButtonInfo.onClick, modifier =  Modifier.fillMaxWidth(),
                    enabled = positiveButtonInfo.enable,
                    photoSize = PhotoSize.R8
                )
                NormalButton(
                    text = negativeButtonInfo.displayText,
                    onClick = negativeButtonInfo.onClick, modifier =  Modifier.fillMaxWidth(),
                    enabled = negativeButtonInfo.enable,
                )
            }
        }else{
            // Side by side, the negative button comes first
            Row(
                horizontalArrangement  = Arrangement.spacedBy(8.dp)
                ) {
                // Both halves get weight 1, so each button takes half of the width left after the
                // 8 dp gap, whatever the length of its label.
                Box(modifier = Modifier.weight(1f),contentAlignment = Alignment.Center){
                    NormalButton(
                        text = negativeButtonInfo.displayText,
                        onClick = negativeButtonInfo.onClick, modifier =  Modifier.fillMaxWidth(),
                        enabled = negativeButtonInfo.enable,
                    )
                }
                Box(modifier = Modifier.weight(1f),contentAlignment = Alignment.Center){
                   PrimaryButton(
                    text = positiveButtonInfo.displayText,
                    onClick = positiveButtonInfo.onClick, modifier =  Modifier.fillMaxWidth(),
                    enabled = positiveButtonInfo.enable,
                    photoSize = PhotoSize.R8
                )
                }
            }
        }
    }
}

@Composable
fun TwoButtonDialog(
    title: TextResource?,
    buttonOrientation: Orientation,
    positiveButtonInfo: DialogButton,
    negativeButtonInfo: DialogButton,
    modifier: Modifier = Modifier,
    footer: @Composable (() -> Unit)? = null,
    content: @Composable () -> Unit
){

    RoundedBox {
        Column(
            modifier = modifier
                .background(AppColors.background)
                .padding(24.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // A null title adds neither text nor the 16 dp gap below it, so the content starts
            // right under the top padding.
            if (title !== null) {
                Text(
                    text = displayText(title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    textAlign = TextAlign.Center,
                    style = AppTypography.headline
                )
            }
            content()
            // The caller's modifier is applied to the column above and not here; the button area
            // always fills the width and has a 16 dp gap above it.
            ButtonContent(
                buttonOrientation=buttonOrientation,
                negativeButtonInfo=negativeButtonInfo,
                positiveButtonInfo=positiveButtonInfo,
                modifier =  Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
            )
            // A null footer draws nothing after the buttons.
            footer?.invoke()
        }

    }
}
