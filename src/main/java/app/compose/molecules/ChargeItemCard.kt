/*
 * Renders a pressable purchase card for one payment item: a shadow layer, a gradient body with
 * title, icon, point label and price strip, and a row of badge chips across the top.
 * ChargeItemCard drives one animated press offset that moves the body and badges down by the
 * shadow height while pressed, so the card seems to sink onto its shadow. When the item is not
 * valid, press and click are ignored and the card is drawn at 30% alpha. BadgeChip shrinks its
 * text one sp per layout pass until it fits or reaches the minimum size, and hides the text until
 * that loop settles.
 */
package app.compose.molecules

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.button.AccentColors
import app.button.AppColors
import app.button.AppTypography
import app.button.ColorUtils
import app.button.pressAndClickable
import app.model.PaymentItem
import com.calvotor.segacatcher.StringResIds
import compose.atoms.ImageFromUrl
import compose.atoms.RoundedBox

// バッジ文字を縮小するときの最小フォントサイズ
private val minBorderWidth = 8.sp

@Composable
fun ChargeItemCard(
    item: PaymentItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(8.dp)
    // isPressed is only updated through onPress while the item is enabled, so a disabled card
    // never animates.
    var isPressed by remember { mutableStateOf(false) }
    val isEnabled = item.isValid
    val shadowHeight = 3.dp
    val topSpace = 6.dp
    // The offset animates between 0 and shadowHeight over 100 ms. When fully pressed, the body's
    // top padding is 6+3=9dp and its bottom padding is 3-3=0dp, so it covers the shadow. When
    // released, the padding is 6dp top and 3dp bottom, which leaves a 3dp shadow strip showing
    // below.
    val pressOffset by animateDpAsState(
        targetValue = if (isPressed) shadowHeight else 0.dp,
        animationSpec = tween(100),
        label = "ChargeItemCard_PressOffset"
    )
    // The children stack in draw order: shadow first, then the body over it, then the badges last
    // so they sit on top of the body's upper edge.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .alpha(if (isEnabled) 1f else 0.3f)
            .pressAndClickable(
                onPress = { pressed ->
                    if (isEnabled) {
                        isPressed = pressed
                    }
                },
                onClick = {
                    if (isEnabled) {
                        onClick()
                    }
                }
            )
    ) {
        // 影レイヤー
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(top = topSpace + shadowHeight)
                .clip(shape)
                .background(AppColors.surface)
        )

        // カード本体（押下中は影の分だけ下にずらす）
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(top = topSpace + pressOffset, bottom = shadowHeight - pressOffset)
        ) {
            // The body's height comes from fillMaxHeight inside the padded box, so the press
            // padding changes where it sits without changing the card's overall size.
            ChargeItemCardContent(item = item, shape = shape)
        }

        // 上部のバッジ
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = pressOffset)
        ) {
            // Badges get only pressOffset as top padding, not topSpace, so the badge row always
            // starts 6dp above the body's top edge and moves down with it.
            ChargeItemBadges(item = item)
        }
    }
}

@Composable
private fun ChargeItemCardContent(item: PaymentItem, shape: RoundedCornerShape) {
    RoundedBox(
        modifier = Modifier.fillMaxHeight(),
        shape = shape,
        borderColor = AppColors.surface
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .clip(shape)
                .background(Brush.verticalGradient(listOf(AppColors.price, AccentColors.gradientEnd))),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // タイトル
            ChargeItemTitleSection(item = item)

            // The weighted spacer pins the title to the top and pushes the icon section and price
            // strip to the bottom; this works only because the column fills the full height.
            Spacer(modifier = Modifier.weight(1f).fillMaxWidth())

            // アイコンと名前
            ChargeItemIconSection(item = item)

            // 下部：価格ボタン
            ChargeItemPriceButton(
                price = item.itemDisplayPrice,
            )
        }
    }
}



@Composable
private fun ChargeItemIconSection(item: PaymentItem) {
    // アイコンと名前を中央に表示
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(
                start = 12.dp,
                top = 6.dp,
                end = 12.dp,
                bottom = 12.dp
            ),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // アイコン
        item.imageUrl?.let {
            // The icon is emitted only when imageUrl is non-null; otherwise the column holds just
            // the point label.
            ImageFromUrl(
                resId = it,
                contentDescription = item.itemTitle,
                modifier = Modifier
                    .size(48.dp))
        }

        // 名前
        Text(
            text = stringResource(StringResIds.charge_item_label, item.totalPoint, "SP"),
            color = AccentColors.main,
            style = AppTypography.badge
        )
    }
}

/**
 * A full-width strip with accent background and price-colored text; the price string is shown
 * exactly as given, with no formatting here.
 */
@Composable
private fun ChargeItemPriceButton(
    price: String,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(AccentColors.main),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = price,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            color = AppColors.price,
            style = AppTypography.body.copy(fontSize = 12.sp, fontWeight = FontWeight.Bold)
        )
    }
}


@Composable
private fun ChargeItemTitleSection(item: PaymentItem) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(
                start = 12.dp,
                top = 20.dp,
                end = 12.dp,
                bottom = 12.dp
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {


        // タイトル（改行対応）
        item.itemTitle.let { title ->
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // CRLF を LF にそろえる
                val processedTitle = title.replace("\r\n", "\n")

                // No maxLines is set, so a long title wraps and grows the title section, which
                // takes space from the weighted spacer below it.
                Text(
                    text = processedTitle,
                    color = AppColors.title,
                    textAlign = TextAlign.Center,
                    style = AppTypography.body.copy(fontSize = 12.sp, fontWeight = FontWeight.Bold)
                )
            }
        }
    }
}

@Composable
private fun ChargeItemBadges(item: PaymentItem) {
    // 左にバッジ文字、右に個数のチップ
    Row(
        modifier = Modifier
            .fillMaxWidth()
        ,horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // With SpaceBetween, the badge chip sits at the start and the count chip at the end.
        val badgeText = item.badgeText
        if (badgeText != null) {
            // weight(1f, fill = false) lets this chip take only the width left after the
            // unweighted count chip is measured. When squeezed, its text overflows and BadgeChip's
            // shrink loop starts.
            BadgeChip(badgeText,
                ColorUtils.getBadgeColor(),
                AppColors.price,
                modifier = Modifier.padding(start = 4.dp).weight(1f, fill = false),
                borderColor = ColorUtils.getBadgeColor()
            )
        } else {
            // When there is no badge text, this weighted spacer keeps the count chip at the end of
            // the row.
            Spacer(
                modifier = Modifier.weight(1f, fill = false)
            )
        }
        // The count chip appears only when remainingCount is non-null.
        val bCount = item.remainingCount
        if (bCount != null) {
            BadgeChip(
                stringResource(StringResIds.charge_item_count, bCount),
                AppColors.price,
                AccentColors.main,
                modifier = Modifier.padding(end = 4.dp),
                borderColor = AccentColors.main
            )
        }
    }
}

/**
 * count holds whatever text the chip shows, both the badge label and the formatted remaining
 * count.
 */
@Composable
private fun BadgeChip(
    count: String,
    background: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
    borderColor: Color = Color.Transparent
) {
    val textStyle = AppTypography.badge

    // Both values are remembered with no keys, so the shrunk size and the done flag persist for as
    // long as this chip stays in composition.
    var scaledStyle by remember { mutableStateOf(textStyle) }
    var isCalcDone by remember { mutableStateOf(false) }

    RoundedBox(
        modifier = modifier,
        shape = RoundedCornerShape(100.dp),
        borderColor = borderColor,
        backgroundColor = background
    ) {
        // サイズ調整が終わるまで描画しない
        val textModifier = Modifier
            .padding(horizontal = 6.dp, vertical = 4.dp)
            .drawWithContent {
                // The text is still measured and laid out every pass but only drawn once sizing
                // ends, so the shrinking steps are never visible.
                if (isCalcDone) {
                    drawContent()
                }
            }

        Text(
            text = count,
            modifier = textModifier,
            color = textColor,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            onTextLayout = { textLayoutResult ->
                if (textLayoutResult.hasVisualOverflow) {
                    // 縮小ロジック：はみ出す間は 1sp ずつ小さくする
                    val fontSize = scaledStyle.fontSize
                    // minBorderWidth is 8.sp. For example, an overflowing 12sp text steps down to
                    // 11, 10, 9 and then 8sp. At 8sp it stops shrinking and is shown with
                    // TextOverflow.Ellipsis trimming what still does not fit.
                    if (fontSize > minBorderWidth) {
                        // Assigning scaledStyle recomposes Text with the new style, which triggers
                        // another onTextLayout; that repeats the loop. Line height follows at 1.4
                        // times the new size, so 11sp gives 15.4sp.
                        scaledStyle = scaledStyle.copy(
                            fontSize = (scaledStyle.fontSize.value - 1f).sp,
                            lineHeight = ((scaledStyle.fontSize.value - 1f) * 1.4f).sp
                        )
                    } else {
                        // Reaching the minimum ends the loop while the text still overflows, so
                        // the text is revealed anyway.
                        isCalcDone = true
                    }
                } else {
                    // The text fits at the current size, so the loop ends. isCalcDone is never set
                    // back to false.
                    isCalcDone = true
                }
            },
            style = scaledStyle
        )
    }
}
