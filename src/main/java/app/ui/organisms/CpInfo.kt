/*
 * Shows a rounded card of campaign point information built from a PlayRequirement.Campaign: a
 * title, a grey description, an icon label holding two differently styled point lines, and a
 * full-width secondary button. The card keeps no state, so it recomposes only from pointState and
 * the modifier it is given. Both point values go through String.format with localized format
 * strings.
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.button.ButtonType
import compose.atoms.NormalButton
import compose.atoms.RoundedBox
import app.button.AppColors
import app.button.AppTypography
import app.button.ColorPalette
import app.button.DisplayText as TextResource
import unnamed.IconLabel
import app.webview.PlayRequirement
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.StringResIds

/**
 * Campaign Point 情報コンポーネント
 */
@Composable
fun CpInfo(
    pointState: PlayRequirement.Campaign,
    modifier: Modifier = Modifier
) {
    // The caller's modifier goes on the outer box only; the inner layout builds its own.
    RoundedBox(
        modifier = modifier,
        backgroundColor = AppColors.background
    ) {
        // Padding comes before fillMaxWidth, so the content fills the box width minus 8dp on each
        // side, with a deeper 14dp gap below the button.
        Column(
            modifier = Modifier
                .padding(
                    top = 8.dp,
                    end = 8.dp,
                    start = 8.dp,
                    bottom = 14.dp
                )
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Its extra 4dp of bottom padding adds to the column's 4dp spacing, leaving an 8dp gap
            // under the title.
            Text(
                text = stringResource(id = StringResIds.cp_info_title),
                style = AppTypography.heading,
                modifier = Modifier.padding(bottom = 4.dp)
            )
            Text(
                text = stringResource(id = StringResIds.cp_info_description),
                style = AppTypography.label.copy(
                    color = AppColors.secondaryText,
                    fontSize = 12.sp
                ),
                modifier = Modifier.padding(bottom = 4.dp)
            )

            // CP情報付きのIconLabel
            IconLabel(
                annotatedString = buildAnnotatedString {
                    // The accent colour applies only to the play-point text appended next.
                    pushStyle(AppTypography.body.copy(color = ColorPalette.accent).toSpanStyle())
                    // stringResource supplies the pattern and String.format fills it with
                    // playPoint, using the default locale.
                    append(String.format(stringResource(id = StringResIds.cp_info_play_point), pointState.playPoint))
                    // Popping here keeps the accent colour off the campaign-point segment.
                    pop()
                    // 2つ目のスタイルは pop せずに確定する
                    pushStyle(AppTypography.body.copy(fontSize = 13.sp).toSpanStyle())
                    // A null userPoint is passed into String.format as null rather than stopping
                    // the safe call.
                    append(String.format(stringResource(id = StringResIds.cp_info_campaign_point), pointState.userPoint?.value))
                    toAnnotatedString()
                },
                iconRes = Drawables.ic_cp_info,
                modifier = Modifier.padding(bottom = 12.dp)
            )

            // ボタン
            NormalButton(
                text = TextResource(StringResIds.cp_info_button),
                onClick = {},
                modifier = Modifier.fillMaxWidth(),
                type = ButtonType.Secondary,
                enabled = false
            )
        }
    }
}
