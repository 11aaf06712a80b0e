package app.ui.organisms

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import compose.atoms.ImageFromUrl
import compose.atoms.RoundedBox
import app.button.AppColors
import app.button.AppTypography
import app.button.StatusColors
import com.calvotor.segacatcher.StringResIds
import com.calvotor.segacatcher.domain.model.Prize
import com.calvotor.segacatcher.domain.model.PrizeLabel
import com.calvotor.segacatcher.domain.model.PrizeLabelList
import logging.Logger

/**
 * Renders a single [Prize] item: image, play status bar, title, price and labels.
 *
 * @param prize   The [Prize] data object.
 * @param onClick Lambda invoked with [prize] when the card is tapped; the card is
 *                only clickable while the play status is available.
 * @param modifier External [Modifier]; receives [Modifier] by default.
 */
@Composable
fun PrizeListItem(
    prize: Prize,
    onClick: (Prize) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Taps are ignored unless isAvailable() holds for the current play status.
    Column(
        modifier = modifier
            .background(AppColors.surface)
            .clickable(
                enabled = prize.playStatus.isAvailable(),
                onClick = { onClick(prize) },
            ),
    ) {
        // The image is forced square and cropped to fill it, so every card's image area is the
        // same size.
        ImageFromUrl(
            resId = prize.sizedImageUrl,
            contentDescription = "Prize image",
            modifier = Modifier
                .aspectRatio(1f)
                .border(BorderStroke(1.dp, AppColors.outline)),
            contentScale = ContentScale.Crop,
        )

        // Play status bar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp)
                .background(playStatusColor(prize.playStatus)),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(playStatusText(prize.playStatus)),
                color = playStatusTextColor(prize.playStatus),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // minLines and maxLines are both 3, so every title takes exactly three lines. Cards stay
        // the same height whatever the title length, and longer titles are cut with an ellipsis.
        Text(
            text = prize.title,
            modifier = Modifier
                .padding(vertical = 8.dp)
                .alpha(playStatusAlpha(prize.playStatus)),
            color = AppColors.onBackground,
            fontSize = 12.sp,
            lineHeight = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            minLines = 3,
        )
        // The priceFormat resource must take servicePrice as its only argument. A missing argument
        // or a mismatched conversion throws when formatting.
        Text(
            text = String.format(stringResource(StringResIds.priceFormat), prize.servicePrice),
            modifier = Modifier
                .fillMaxWidth()
                .alpha(playStatusAlpha(prize.playStatus)),
            color = AppColors.onBackground,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
        )
        PrizeLabelRow(labelList = prize.labelList)
    }
}

/**
 * Each status mapping is an exhaustive `when` with no else branch. A new PlayStatus value fails to
 * compile here until it is mapped.
 */
private fun playStatusColor(status: Prize.PlayStatus): Color = when (status) {
    Prize.PlayStatus.PLAYABLE -> StatusColors.playable
    Prize.PlayStatus.NOW_PLAYING -> StatusColors.nowPlaying
    Prize.PlayStatus.MAINTENANCE -> AppColors.disabled
    Prize.PlayStatus.OUT_OF_STOCK -> StatusColors.outOfStock
}

private fun playStatusText(status: Prize.PlayStatus): Int = when (status) {
    Prize.PlayStatus.PLAYABLE -> StringResIds.statusPlayable
    Prize.PlayStatus.NOW_PLAYING -> StringResIds.statusNowPlaying
    Prize.PlayStatus.MAINTENANCE -> StringResIds.statusMaintenance
    Prize.PlayStatus.OUT_OF_STOCK -> StringResIds.statusOutOfStock
}

/**
 * Maintenance and out-of-stock prizes have their title and price dimmed to half opacity. Playable
 * and now-playing prizes stay fully opaque.
 */
private fun playStatusAlpha(status: Prize.PlayStatus): Float = when (status) {
    Prize.PlayStatus.PLAYABLE,
    Prize.PlayStatus.NOW_PLAYING   -> 1f
    Prize.PlayStatus.MAINTENANCE,
    Prize.PlayStatus.OUT_OF_STOCK  -> 0.5f
}

/**
 * Only NOW_PLAYING uses the onBackground text colour on its bar. Every other status uses the
 * surface colour.
 */
private fun playStatusTextColor(status: Prize.PlayStatus): Color = when (status) {
    Prize.PlayStatus.PLAYABLE,
    Prize.PlayStatus.MAINTENANCE,
    Prize.PlayStatus.OUT_OF_STOCK -> AppColors.surface
    Prize.PlayStatus.NOW_PLAYING -> AppColors.onBackground
}

// ---------------------------------------------------------------------------
// PrizeLabelRow
// ---------------------------------------------------------------------------

/**
 * Renders up to two [PrizeLabel] badges side-by-side in a horizontal row.
 *
 * The second label cell is always occupied (real label or an invisible spacer)
 * so the first label never stretches to fill the full width.
 *
 * @param labelList The [PrizeLabelList] extracted from [Prize]. May be `null`,
 *                  in which case the row is not rendered.
 * @param modifier  External [Modifier].
 */
@Composable
private fun PrizeLabelRow(
    labelList: PrizeLabelList?,
    modifier: Modifier = Modifier,
) {
    // A null list renders nothing, including the top padding.
    if (labelList == null) return
    Row(
        modifier = modifier
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        PrizeLabel(
            label = labelList.first,
            modifier = Modifier.weight(1f),
        )
        val second = labelList.second
        if (second != null) {
            PrizeLabel(
                label = second,
                modifier = Modifier.weight(1f),
            )
        } else {
            // The empty second cell takes the other weighted half, so a single label stays at half
            // the row width.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

// ---------------------------------------------------------------------------
// PrizeLabel
// ---------------------------------------------------------------------------

/**
 * Renders a single [PrizeLabel] badge: a rounded-rectangle chip with a solid
 * background colour and centred text.
 *
 * Both [PrizeLabel.backgroundColor] and [PrizeLabel.textColor] are [Result]-wrapped.
 * If a colour could not be parsed, the failure is logged and a transparent
 * colour is used instead.
 *
 * @param label    The [PrizeLabel] to render.
 * @param modifier External [Modifier]; callers should supply `Modifier.weight(1f)`
 *                 to share equal width with a sibling label.
 */
@Composable
private fun PrizeLabel(
    label: PrizeLabel,
    modifier: Modifier = Modifier,
) {
    // Keyed on the Result, so the fallback and the error log run again only when the value
    // changes, not on every recomposition. A colour that fails to parse falls back to transparent,
    // which hides the chip background.
    val backgroundColor =
        remember(label.backgroundColor) {
            label.backgroundColor
                .onFailure { error -> Logger.error("PrizeLabel", null, error) }
                .getOrDefault(Color.Transparent)
        }
    // Also falls back to transparent, so a label whose text colour fails to parse shows no visible
    // text.
    val textColorValue =
        remember(label.textColor) {
            label.textColor
                .onFailure { error -> Logger.error("PrizeLabel", null, error) }
                .getOrDefault(Color.Transparent)
        }

    // The border uses the background colour, so it blends into the fill and only rounds the edge;
    // with the transparent fallback both disappear.
    RoundedBox(
        shape = RoundedCornerShape(4.dp),
        backgroundColor = backgroundColor,
        borderColor = backgroundColor,
        modifier = modifier,
        content = {
            Text(
                text = label.text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 2.dp),
                color = textColorValue,
                textAlign = TextAlign.Center,
                style = AppTypography.label,
            )
        },
    )
}
