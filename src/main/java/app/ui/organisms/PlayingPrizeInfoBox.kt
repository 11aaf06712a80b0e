/*
 * Renders a prize detail card: a rounded, outlined box holding an optional low-stock banner above
 * a section with the prize image and its text details. PlayingPrizeInfoBox draws the box and
 * passes both inputs to roundedBoxContent, which decides whether to show the banner and then calls
 * PlayingPrizeMain. PlayingPrizeMain stacks the image, a divider and PlayingPrizeTitle. All
 * colours and text styles come from AppColors and AppTypography2.
 */
package app.ui.organisms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography2
import app.model.PlayingPrize
import app.model.RemainingStockCount as RemainingStock
import compose.atoms.ImageFromUrl
import compose.atoms.RoundedBox
import com.calvotor.segacatcher.R

/**
 * The caller's modifier is applied only to the outer RoundedBox, so size and placement set there
 * apply to the whole card, while the inner layouts start from fresh modifiers.
 */
@Composable
fun PlayingPrizeInfoBox(
    playingPrizeInfo: PlayingPrize,
    remainingStockCount: RemainingStock,
    modifier: Modifier = Modifier,
) {
    RoundedBox(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        backgroundColor = AppColors.cardBackground(),
        borderColor = AppColors.accent(),
    ) {
        roundedBoxContent(
            remainingStockCount = remainingStockCount,
            playingPrizeInfo = playingPrizeInfo,
        )
    }
}

/**
 * Declared on BoxScope so it can be called inside RoundedBox's content lambda; the Column stacks
 * children in call order, which puts the banner above the image.
 */
@Composable
private fun BoxScope.roundedBoxContent(
    remainingStockCount: RemainingStock,
    playingPrizeInfo: PlayingPrize,
    ) {
    Column {
        // The stock badge is shown only when stock is low and a count is known
        if (remainingStockCount.lowStock && remainingStockCount.value != null) {
            RemainingStockCount(
                count = remainingStockCount.value
            )
        }
        PlayingPrizeMain(
            playingPrizeInfo = playingPrizeInfo,
        )
    }
}

@Composable
private fun PlayingPrizeMain(
    playingPrizeInfo: PlayingPrize,
) {
    Column(
        modifier = Modifier.background(
            color = AppColors.accent(),
        ),
    ) {
        // aspectRatio(1f) combined with full width makes the image a square whose side equals the
        // card's inner width.
        ImageFromUrl(
            resId = playingPrizeInfo.imageUrl,
            contentDescription = "Prize image",
            modifier = Modifier
                .aspectRatio(1f)
                .fillMaxWidth()
        )
        HorizontalDivider(
            color = AppColors.cardBackground()
        )
        PlayingPrizeTitle(
            playingPrizeInfo = playingPrizeInfo,
        )
    }
}

@Composable
private fun PlayingPrizeTitle(
    playingPrizeInfo: PlayingPrize,
) {
    Column(
        modifier = Modifier.padding(16.dp),
    ) {
        Text(
            text = playingPrizeInfo.name,
            style = AppTypography2.titleStyle()
        )
        // Subtitle and description are skipped when empty, so their top padding appears only with
        // their text; name, manufacturer and package size always render.
        if (playingPrizeInfo.subtitle.isNotEmpty()) {
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = playingPrizeInfo.subtitle,
                style = AppTypography2.subtitleStyle(),
            )
        }
        if (playingPrizeInfo.description.isNotEmpty()) {
            Text(
                modifier = Modifier.padding(top = 16.dp),
                color = AppColors.textPrimary(),
                text = playingPrizeInfo.description,
                style = AppTypography2.bodyStyle(),
            )
        }
        // String.format fills the resource's format specifier using the default locale; a
        // specifier whose type does not match the value throws, and a resource without a specifier
        // drops the value.
        Text(
            modifier = Modifier.padding(top = 2.dp),
            color = AppColors.textPrimary(),
            text = String.format(stringResource(R.string.prize_detail_manufacturer), playingPrizeInfo.manufacturer),
            style = AppTypography2.bodyStyle(),
        )
        Text(
            modifier = Modifier.padding(top = 2.dp),
            color = AppColors.textPrimary(),
            text = String.format(stringResource(R.string.prize_detail_package_size_mm), playingPrizeInfo.packageSize),
            style = AppTypography2.bodyStyle(),
        )
    }
}

@Composable
private fun RemainingStockCount(
    count: Int?,
) {
    Column {
        // The modifier order matters: height fixes a 20dp strip, background paints that whole
        // strip, and wrapContentHeight then lets the text take its own height and centres it
        // vertically inside the strip.
        Text(
            text = String.format(stringResource(R.string.prize_detail_remaining_stock), count),
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .background(
                    color = AppColors.badgeBackground()
                )
                .wrapContentHeight(
                    align = Alignment.CenterVertically
                ),
            textAlign = TextAlign.Center,
            style = AppTypography2.bodyStyle().copy(color = AppColors.accent()),
        )
        // The divider, drawn in the card background colour, separates the banner from the image
        // below it.
        HorizontalDivider(
            color = AppColors.cardBackground()
        )
    }
}
