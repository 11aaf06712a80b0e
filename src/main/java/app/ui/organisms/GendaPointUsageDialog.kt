/*
 * Lays out the point-usage dialog as a rounded card. A scrollable body holds a centered title, an
 * optional note, the product's point summary and the point-input section, and a fixed row of two
 * equal-width buttons sits below it. All data comes from the product info, dialog state and
 * callback holders, which are passed field by field into child composables. The dialog keeps no
 * state of its own apart from the body's scroll position, so every change must come in as new
 * arguments.
 */
package app.ui.organisms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography
import app.button.ButtonInfo as DialogButton
import app.button.DialogColors
import app.model.GendaPointSimulateV2
import compose.atoms.PhotoSize as ButtonSize
import compose.atoms.NormalButton
import compose.atoms.PrimaryButton
import compose.atoms.RoundedBox
import com.calvotor.segacatcher.StringResIds

@Composable
fun GendaPointUsageDialog(

    positiveButtonInfo: DialogButton,
    negativeButtonInfo: DialogButton,

    productInfo: GendaPointProductInfo,

    gendaPointState: GendaPointDialogState,

    callbacks: GendaPointDialogCallbacks,

    modifier: Modifier = Modifier
) {
    RoundedBox {
        // The caller's modifier sizes the whole card, buttons included. The inner body has
        // weight(1f), so it takes only the height left after the button row and scrolls when its
        // content overflows. This keeps the buttons visible when the caller passes a fixed height.
        Column(
            modifier = modifier
                .background(DialogColors.background)
                .padding(24.dp),
            horizontalAlignment = Alignment.Start
        ) {

            // Scrollable body above the buttons
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(StringResIds.gendaPointUsageTitle),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = AppTypography.title
                )

                // The note appears only when the product info says points are in use, so switching
                // points off removes it from the layout.
                if (productInfo.usePoints) {
                    Text(
                        text = stringResource(StringResIds.gendaPointUsageNote),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = AppColors.primary,
                        textAlign = TextAlign.Center,
                        style = AppTypography.body
                    )
                }

                // Arguments are positional, so their order must match ProductPointsSummary's
                // parameters: product name, remaining amount, total price, points applied, then
                // the usePoints flag. Swapping two values of the same type here would still
                // compile but show the wrong numbers.
                ProductPointsSummary(
                    productInfo.product,
                    productInfo.nowPoints,
                    productInfo.totalPoints,
                    productInfo.pointsUse,
                    productInfo.usePoints
                )

                // Eleven positional arguments go straight from the state and callback holders. The
                // order has to follow GendaPointSection's parameter list, because several
                // neighbours share a type (the two loading flags, the callbacks) and a mix-up
                // would not be caught by the compiler.
                GendaPointSection(
                    gendaPointState.gendaPointsInfo,
                    gendaPointState.usePoints,
                    gendaPointState.inputPoints,
                    gendaPointState.pointValidationError,
                    gendaPointState.isSimulateLoading,
                    gendaPointState.simulatedRateInfo,
                    gendaPointState.isSimulating,
                    callbacks.onChangeUsePoints,
                    callbacks.onChangeInputPoints,
                    callbacks.onClickRateHelp,
                    callbacks.onClickReload
                )
            }

            // This row sits outside the scrolling column, so the buttons stay pinned under the
            // body instead of scrolling away with it.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Both boxes use weight(1f), so the row width minus the 8dp gap is split evenly.
                // For example, a 300dp row gives each button 146dp, and each button fills its box.
                Box(
                    modifier = Modifier.weight(1f)
                ) {
                    // The negative action uses the plain button style and is enabled only as far
                    // as its ButtonInfo says.
                    NormalButton(
                        text = negativeButtonInfo.displayText,
                        onClick = negativeButtonInfo.onClick,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = negativeButtonInfo.enable
                    )
                }

                Box(
                    modifier = Modifier.weight(1f),
                ) {
                    // The positive action uses the primary style at DEFAULT size; its enable flag
                    // comes from the content screen's checks.
                    PrimaryButton(
                        text = positiveButtonInfo.displayText,
                        onClick = positiveButtonInfo.onClick,
                        modifier = Modifier.fillMaxWidth(),
                        photoSize = ButtonSize.DEFAULT,
                        enabled = positiveButtonInfo.enable
                    )
                }
            }
        }
    }
}
