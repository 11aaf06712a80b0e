/*
 * Builds a card that shows play costs and the user's current holdings from a
 * TicketAndSpRequirement, then offers a charge button. Each of the two info lines is an IconLabel
 * given an AnnotatedString of two differently styled spans, with the numbers inserted into string
 * resources by String.format. The enabled flag affects only the charge button, and the info lines
 * are shown either way.
 */
package app.ui.organisms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.button.AppColors
import app.button.AppTypography
import app.button.AppTypography2
import app.button.DisplayText as TextResource
import com.calvotor.segacatcher.R
import compose.atoms.ButtonStyle
import compose.atoms.NormalButton
import compose.atoms.RoundedBox
import app.webview.PlayRequirement.TicketAndSp as TicketAndSpRequirement
import unnamed.IconLabel

@Composable
fun SpInfo(pointState : TicketAndSpRequirement,
           enabled: Boolean,  onClickSpCharge: () -> Unit,
           modifier: Modifier = Modifier){

    RoundedBox(modifier = modifier,
        backgroundColor = AppColors.surface) {
        // Combined with the 4dp spacing, the extra padding on the title and on the second label
        // gives gaps of 8dp below the title, 4dp between the labels and 12dp above the button.
        Column(
            modifier = Modifier.padding(start = 8.dp,end= 8.dp, top = 8.dp,bottom = 14.dp). fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {

            Text(modifier = Modifier.padding(bottom = 4.dp),text = stringResource(R.string.sp_info_title),style = AppTypography2.title)

            // stringResource can be called here because the builder lambda of buildAnnotatedString
            // is inline and runs in this composable's scope. Each withStyle applies its style only
            // to the text appended inside it.
            val dailyDescription = buildAnnotatedString {
                // The first span is accent-coloured body text holding playPoint, and the second is
                // 13sp body text holding playTicket.
                withStyle(style = AppTypography2.body.copy(color = AppTypography.accent).toSpanStyle()) {
                    append(stringResource(R.string.sp_info_play_point).format(pointState.playPoint,))
                }
                withStyle(style = AppTypography2.body.copy(fontSize = 13.sp).toSpanStyle()) {
                    append(stringResource(R.string.sp_info_play_ticket).format(pointState.playTicket))
                }
            }
            IconLabel(annotatedString = dailyDescription, iconRes = R.drawable.ic_sp_info_play)

            val userTicketAndSp = buildAnnotatedString {
                withStyle(style = AppTypography2.body.copy(color =  AppTypography.accent).toSpanStyle()) {
                    // This line puts userTicketAndSp.sp into the accent span and ticketCount into
                    // the 13sp span, the same layout as the line above.
                    append(stringResource(R.string.sp_info_user_point).format(pointState.userTicketAndSp.sp))
                }

                withStyle(style = AppTypography2.body.copy(fontSize = 13.sp).toSpanStyle()) {
                    append(stringResource(R.string.sp_info_user_sp).format(pointState.userTicketAndSp.ticketCount))
                }
            }
            IconLabel(annotatedString = userTicketAndSp, iconRes = R.drawable.ic_sp_info_user,   modifier =  Modifier.padding(bottom = 8.dp))

            NormalButton(
                text = TextResource(R.string.sp_info_charge),
                onClick = onClickSpCharge,
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Charge,
                enabled = enabled
            )
        }

    }

}
