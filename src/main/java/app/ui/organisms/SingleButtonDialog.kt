/*
 * Lays out a single-action dialog as a horizontally centered column. Each optional part appears
 * only when its argument is non-null. Spacing comes from bottom padding on the text and image and
 * from top padding on the button box, so the caller's content gets its gaps from its neighbours.
 */
package app.ui.organisms

import app.button.AppColors
import app.button.AppTypography
import app.button.ButtonInfo as DialogButton
import app.button.DisplayText as TextResource
import app.button.displayText
import compose.atoms.PhotoSize
import compose.atoms.PrimaryButton
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * 本文テキスト、画像、コンテンツとプライマリーボタンで構成されるダイアログコンポーネントです。
 *
 * **制限:**
 * - 最大幅: 312dp
 * - 画像サイズ: 120dp x 120dp (正方形)
 * - コンポーネント構成:
 *   - 説明的な本文テキスト (オプション)
 *   - メイン画像 (オプション, 120dp x 120dp)
 *   - コンテンツ
 *   - プライマリーボタン
 *
 * @param textRes 説明用の本文テキストリソース (オプション)。
 * @param buttonInfo 下部に表示するプライマリーボタンの情報。
 * @param modifier このダイアログに適用する Modifier。
 * @param imageRes メインコンテンツ領域に表示する画像のリソース ID (オプション)。
 *                 表示サイズは常に 120dp x 120dp (正方形) になります。
 * @param content 画像とボタンの間に表示するコンテンツ。
 */
@Composable
internal fun SingleButtonDialog(
    textRes: TextResource?,
    buttonInfo: DialogButton,
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int? = null,
    content: @Composable () -> Unit,
) {
    // Modifier order matters here. The first horizontal padding sits outside the background and
    // acts as a margin from the screen edges. The width cap then limits the card itself,
    // background and inner padding included, to 312dp. The final 24dp padding insets everything
    // drawn inside the rounded card.
    Column(
        modifier =
            modifier
                .padding(horizontal = 24.dp)
                .widthIn(min = 0.dp, max = 312.dp)
                .background(AppColors.backgroundColor(), RoundedCornerShape(16.dp))
                .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 本文テキスト (オプション)
        textRes?.let {
            // The text fills the width so that centered alignment works, and its 16dp bottom
            // padding separates it from whatever follows.
            Text(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                text = displayText(it),
                textAlign = TextAlign.Center,
                style = AppTypography.body(),
            )
        }

        // メイン画像 (オプション)
        imageRes?.let {
            // Because padding comes after size, the 16dp gap lies inside the 120dp square, so the
            // element's footprint stays 120dp. A null content description keeps accessibility
            // services from reading the image.
            Image(
                painter = painterResource(id = it),
                contentDescription = null,
                modifier =
                    Modifier
                        .size(120.dp) // 固定サイズ: 120dp x 120dp (正方形)
                        .padding(bottom = 16.dp),
            )
        }

        // The caller's content is placed with no padding of its own, between the image or text and
        // the button.
        content()

        // プライマリーボタン
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
        ) {
            // The button takes its label and click handler straight from buttonInfo, and
            // fillMaxWidth inside the full-width box makes it span the card.
            PrimaryButton(
                text = buttonInfo.displayText,
                onClick = buttonInfo.onClick,
                modifier = Modifier.fillMaxWidth(),
                photoSize = PhotoSize.R8,
            )
        }
    }
}
