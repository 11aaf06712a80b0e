/*
 * Builds the payment method selection screen as a stateless Compose layout. All data arrives in
 * one PaymentMethodSelection state, and every tap leaves through a callback, so the caller decides
 * what each action does. The public template stacks an app bar above a scrolling list of four
 * keyed items: the bonus button, the comparison image, the method groups and the purchase notice.
 * The private sections below receive only the slices of state they draw and forward the callbacks
 * unchanged. The sample lists and state at the end show how the grouping object and notes are
 * shaped.
 */
package app.compose.template

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography
import app.button.AppTypography2
import app.compose.molecules.PaymentMethodItem as paymentMethodItem
import app.model.PaymentMethod
import app.model.PaymentMethodGroups
import com.calvotor.segacatcher.StringResIds
import app.ui.organisms.NavigableAppBar
import app.ui.organisms.PaymentBadge
import app.ui.organisms.PaymentMethodGroupCard
import app.ui.organisms.BonusSpGetButton as bonusSpGetButton
import app.ui.organisms.PurchaseWarningText as purchaseWarningText
import app.webview.PaymentViewModel.PaymentViewState
import compose.atoms.TrademarkText

/**
 * 支払い方法選択テンプレート
 *
 * - TopAppBar: [NavigableAppBar]
 * - Content: [LazyColumn]
 *
 * @param state 全状態を含むデータクラス
 * @param onClickClose 閉じるアイコンタップ
 * @param onClickBonusSpGet ボーナスSPを受け取るボタンタップ
 * @param onSelectPaymentMethod 支払い方法選択
 * @param onClickCardEdit クレジットカード情報変更リンク
 * @param onClickTerms 利用規約リンク
 * @param onClickTradeLaw 特商法リンク
 */
@Composable
fun PaymentMethodSelectionTemplate(
    state: PaymentViewState.PaymentMethodSelection,
    onClickClose: () -> Unit,
    onClickBonusSpGet: () -> Unit,
    onSelectPaymentMethod: (PaymentMethod) -> Unit,
    onClickCardEdit: () -> Unit,
    onClickTerms: () -> Unit,
    onClickTradeLaw: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The system bar padding comes before the background, so the background colour fills only the
    // area inside the insets. The LazyColumn below takes weight(1f), which gives it the height
    // left over after the app bar, so the list scrolls while the bar stays in place.
    Column(
        modifier = modifier.fillMaxSize().systemBarsPadding().background(AppColors.background),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // TopAppBar
        NavigableAppBar(
            title = stringResource(StringResIds.paymentMethodSelectionTitle),
            onClickNavigation = onClickClose,
        )

        // Content
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f).padding(horizontal = 16.dp),
            contentPadding = PaddingValues(top = 32.dp, bottom = 16.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(32.dp),
        ) {
            // Each item has a fixed string key, so Compose keeps each section's state tied to its
            // identity. The four keys must stay distinct because LazyColumn rejects duplicate
            // keys. The spacedBy(32.dp) gap applies between these four items, not inside them.
            item(key = "bonus_sp_get") {
                // 1. ボーナスSP受け取りボタン
                bonusSpGetButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onClickBonusSpGet,
                )
            }

            // The loading flag is always false here, and the image URL is read straight from state
            // on each recomposition. This screen therefore never drives a loading phase for the
            // badge.
            item(key = "bonus_comparison") {
                // 2. ボーナスSP比較表画像
                PaymentBadge(
                    imageUrl = state.comparisonTableImageUrl,
                    isLoading = false,
                )

            }
            // The whole method area is one lazy item, so every group and row composes together as
            // a single block. Long method lists do not get row-by-row lazy composition.
            item(key = "payment_methods") {
                // 3. 支払い方法選択
                PaymentMethodsSection(
                    creditMethods = state.paymentMethodsGroup.creditMethods,
                    ewalletMethods = state.paymentMethodsGroup.ewalletMethods,
                    googlePlayMethod = state.paymentMethodsGroup.googlePlayMethod,
                    legalNotes = state.legalNotes,
                    onSelectPaymentMethod = onSelectPaymentMethod,
                    onClickCardEdit = onClickCardEdit,
                )
            }

            // The purchase notice is the last item, so it always appears below the payment methods
            // and the trademark notes.
            item(key = "legal_notice") {
                // 4. 購入に関する注意書き
                LegalNoticeSection(
                    onClickTerms = onClickTerms,
                    onClickTradeLaw = onClickTradeLaw,
                )
            }
        }
    }
}

/**
 * 支払い方法選択セクション
 */
@Composable
private fun PaymentMethodsSection(
    creditMethods: List<PaymentMethod>,
    ewalletMethods: List<PaymentMethod>,
    googlePlayMethod: PaymentMethod?,
    legalNotes: List<String>,
    onSelectPaymentMethod: (PaymentMethod) -> Unit,
    onClickCardEdit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Sections follow a fixed order: title, credit group with its edit link, e-money group,
    // trademark notes, then the standalone Play row. A group is skipped entirely when its list is
    // empty or its method is null. Because spacedBy only spaces children that are present, a
    // skipped group leaves no extra gap.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // セクションタイトル
        Text(
            text = stringResource(StringResIds.paymentMethodsSectionTitle),
            color = AppTypography.textPrimary,
            style = AppTypography2.sectionTitle,
        )

        // クレジットカード支払い方法セクション
        if (creditMethods.isNotEmpty()) {
            // The inner column keeps the edit link 8dp under the credit card. The link exists only
            // when at least one credit method is present.
            Column(
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                PaymentMethodGroupCard(
                    items = 3,
                ) {
                    // Each row's lambda captures its own method, so a tap reports that exact
                    // PaymentMethod. The rows appear on screen in list order.
                    creditMethods.forEach { method ->
                        paymentMethodItem(
                            paymentMethod = method,
                            onClick = { onSelectPaymentMethod(method) },
                        )
                    }
                }
                // クレジットカード情報変更リンク
                CreditCardEditLink(
                    onClick = onClickCardEdit,
                )
            }
        }

        // 電子マネー支払い方法セクション
        if (ewalletMethods.isNotEmpty()) {
            PaymentMethodGroupCard(
                items = 1,
            ) {
                // The rows are built the same way as the credit rows. The e-money card has no edit
                // link after it.
                ewalletMethods.forEach { method ->
                    paymentMethodItem(
                        paymentMethod = method,
                        onClick = { onSelectPaymentMethod(method) },
                    )
                }
            }
        }

        // 商標注記セクション
        if (legalNotes.isNotEmpty()) {
            // The notes sit between the e-money card and the Play row. This placement follows from
            // the order of the calls in this column.
            TrademarkNoticeSection(
                legalNotes = legalNotes,
            )
        }

        // Google Play課金
        if (googlePlayMethod != null) {
            // The row uses the same item composable but sits outside any group card. The null
            // check above lets the compiler smart-cast googlePlayMethod, so both the item and the
            // click lambda receive a non-null value.
            paymentMethodItem(
                paymentMethod = googlePlayMethod,
                onClick = { onSelectPaymentMethod(googlePlayMethod) },
            )
        }
    }
}

/**
 * クレジットカード情報変更リンク
 */
@Composable
private fun CreditCardEditLink(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Passing null for interactionSource and indication removes the ripple and any press feedback.
    // The text's own bounds are the only tap area.
    Text(
        text = stringResource(StringResIds.creditCardEditLink),
        style = AppTypography2.linkText.copy(color = AppTypography.link),
        modifier = modifier.clickable(interactionSource = null, indication = null, onClick = onClick),
    )
}

/**
 * 購入に関する注意書きセクション
 */
@Composable
private fun LegalNoticeSection(
    onClickTerms: () -> Unit,
    onClickTradeLaw: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The title and the warning text are 16dp apart. Both link taps go straight to the template's
    // onClickTerms and onClickTradeLaw callbacks.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // セクションタイトル
        Text(
            text = stringResource(StringResIds.legalNoticeSectionTitle),
            color = AppTypography.textPrimary,
            style = AppTypography2.sectionTitle,
        )

        // 注意書き本文（リンク付き）
        purchaseWarningText(
            onTermsClick = onClickTerms,
            onTradeLawClick = onClickTradeLaw,
        )
    }
}

/**
 * 商標注記セクション
 */
@Composable
private fun TrademarkNoticeSection(
    legalNotes: List<String>,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // One TrademarkText is drawn per string, in list order and 4dp apart. Duplicate strings
        // are shown twice.
        legalNotes.forEach { notice ->
            TrademarkText(
                text = notice,
            )
        }
    }
}

// -----------------------------------------------
// サンプルデータ
// -----------------------------------------------
private val creditMethods = listOf(
    PaymentMethod(
        method = "credit",
        name = "クレジットカード",
        description = "Visa・Mastercard・JCB・Amex",
        iconUrl = "https://example.com/icon.png",
        bonusSpLevel = 3,
        promotionalText = "おすすめ",
    ),
)

/**
 * There are eight e-money entries, each with bonusSpLevel 1, against 3 for the single credit entry
 * above. They omit description and promotionalText, so those arguments must have defaults in
 * PaymentMethod.
 */
private val ewalletMethods = listOf(
    PaymentMethod(
        method = "rakuten_edy",
        name = "モバイル楽天Edy",
        iconUrl = "https://example.com/icon.png",
        bonusSpLevel = 1,
    ),
    PaymentMethod(
        method = "mobile_suica",
        name = "モバイルSuica",
        iconUrl = "https://example.com/icon.png",
        bonusSpLevel = 1,
    ),
    PaymentMethod(
        method = "au",
        name = "auかんたん決済",
        iconUrl = "https://example.com/icon.png",
        bonusSpLevel = 1,
    ),
    PaymentMethod(
        method = "webmoney",
        name = "WebMoney",
        iconUrl = "https://example.com/icon.png",
        bonusSpLevel = 1,
    ),
    PaymentMethod(
        method = "paypay",
        name = "PayPay",
        iconUrl = "https://example.com/icon.png",
        bonusSpLevel = 1,
    ),
    PaymentMethod(
        method = "docomo",
        name = "ドコモ払い",
        iconUrl = "https://example.com/icon.png",
        bonusSpLevel = 1,
    ),
    PaymentMethod(
        method = "softbank",
        name = "ソフトバンクまとめて支払い",
        iconUrl = "https://example.com/icon.png",
        bonusSpLevel = 1,
    ),
    PaymentMethod(
        method = "ymobile",
        name = "ワイモバイルまとめて支払い",
        iconUrl = "https://example.com/icon.png",
        bonusSpLevel = 1,
    ),
)

/**
 * This entry has bonusSpLevel 0, the lowest of the sample methods. It feeds the nullable
 * googlePlayMethod slot, which is drawn as the standalone row.
 */
private val googlePlayMethod = PaymentMethod(
    method = "google_play",
    name = "Google Play",
    iconUrl = "",
    bonusSpLevel = 0,
)

/**
 * Each string becomes its own line in TrademarkNoticeSection. Because the list is non-empty, that
 * section appears when this data is used.
 */
private val legalNotes = listOf(
    "「モバイル Suica」は、東日本旅客鉄道株式会社の登録商標です。",
    "SoftBank およびソフトバンクの名称は日本国およびその他の国におけるソフトバンクグループ株式会社の登録商標または商標です。",
    "「楽天Edy（ラクテンエディ）」は、楽天グループのプリペイド型電子マネーサービスです。",
)

/**
 * The sample lists are combined into one state matching what the template reads.
 * paymentMethodsGroup feeds PaymentMethodsSection, comparisonTableImageUrl feeds the badge, and
 * legalNotes feeds the trademark notes. The template never reads cardEditUrl; an edit tap goes
 * only through onClickCardEdit.
 */
private val cardEditState = PaymentViewState.PaymentMethodSelection(
    paymentMethodsGroup = PaymentMethodGroups(
        creditMethods = creditMethods,
        ewalletMethods = ewalletMethods,
        googlePlayMethod = googlePlayMethod,
    ),
    comparisonTableImageUrl = "https://example.com/card-edit",
    legalNotes = legalNotes,
    cardEditUrl = "",
)
