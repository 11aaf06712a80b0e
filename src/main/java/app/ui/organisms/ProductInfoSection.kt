/*
 * Renders a product summary as a full-width, centered column with two parts. The first is a row
 * with an SP icon and the spNumber followed by "SP". The second is a rounded card showing index
 * through the number_format string resource. It can also show a minValue–maxValue range built by
 * nesting number_format results inside range_format. The composable holds no state and draws only
 * from its parameters. The range appears only when the flag and the maximum both allow it.
 */
package app.ui.organisms

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import compose.atoms.RoundedBox
import app.button.AppTypography
import app.button.ColorPalette
import com.calvotor.segacatcher.Drawables
import com.calvotor.segacatcher.StringResIds

/**
 * 商品紹介セクションコンポーネント
 * - SP表示
 * - 番号
 * - 範囲（オプション）
 */
@Composable
fun ProductInfoSection(
    spNumber: Int,
    index: Int,
    minValue: Int,
    maxValue: Int,
    showRange: Boolean,
    modifier: Modifier = Modifier
) {
    // fillMaxWidth and background come before the padding, so the surface colour fills the whole
    // width and the 16dp vertical padding area. The 12dp spacing separates the SP row from the
    // card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(ColorPalette.surface)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // SP表示セクション (Row)
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // SPアイコン
            Image(
                painter = painterResource(id = Drawables.ic_sp),
                contentDescription = "SP",
                modifier = Modifier.width(32.dp)
            )

            // SP値テキスト
            Text(
                text = "${spNumber}SP",
                color = ColorPalette.onSurface,
                style = AppTypography.display.copy(fontSize = 24.sp, lineHeight = 28.sp)
            )
        }

        // The card's border colour equals its fill colour, so the card reads as a plain filled
        // shape.
        RoundedBox(
            shape = RoundedCornerShape(8.dp),
            backgroundColor = ColorPalette.card,
            borderColor = ColorPalette.card
        ) {
            // The horizontal padding of 24dp sets the card's minimum width around the number text,
            // since the card is not stretched to the parent's width.
            Column(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 番号
                Text(
                    text = stringResource(id = StringResIds.number_format, index),
                    color = ColorPalette.accent,
                    style = AppTypography.subheading.copy(fontSize = 20.sp, lineHeight = 20.sp)
                )

                // 範囲（showRange有効時のみ）
                if (showRange && maxValue > 0) {
                    // maxValue must also be above zero. With showRange true and maxValue 0 nothing
                    // is drawn, while minValue 3 and maxValue 10 pass both values through
                    // number_format into range_format. minValue itself is not checked.
                    Text(
                        text = stringResource(
                            id = StringResIds.range_format,
                            stringResource(id = StringResIds.number_format, minValue),
                            stringResource(id = StringResIds.number_format, maxValue)
                        ),
                        color = ColorPalette.accent,
                        style = AppTypography.note
                    )
                }
            }
        }
    }
}
