/*
 * Renders a point-usage section. GendaPointSection derives its flags from GendaPointsInfo, manages
 * keyboard focus, and stacks two parts: a card (notice, header, use-points toggle with an error
 * overlay, and an amount input), then a rate area. The flags derived here read only isGendaIdUser
 * or availablePoints through the small extension readers. So a user without a GENDA ID sees the
 * notice and the non-member rate block, and the input stays hidden. The input field and its focus
 * request use the same three-part condition, and validation errors arrive from the caller as
 * PointValidationError.
 */
package app.ui.organisms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTextColors
import app.button.AppTypography2
import compose.atoms.RoundedBox
import app.compose.molecules.RateInfo
import app.compose.molecules.NonGendaUserRateInfo
import app.compose.molecules.GendaPointHeader
import app.compose.molecules.GendaPointNotice
import app.compose.molecules.PointInputField
import app.compose.molecules.pointUsage
import app.model.GendaPointSimulateV2
import app.model.GendaPointsInfo
import app.model.PointValidationError
import com.calvotor.segacatcher.StringResIds

/**
 * GENDA ID user holding 500 points, with empty page and combo URLs.
 */
private val defaultInfo = GendaPointsInfo(
    isGendaIdUser = true, availablePoints = 500, gendaPointPageUrl = "", gendaPointComboUrl = "",
)
/**
 * Same instance as defaultInfo, not a copy.
 */
private val defaultInfoAlt = defaultInfo
/**
 * copy keeps isGendaIdUser = true and only sets the balance to 0, so isPositivePoints becomes
 * false while the user still counts as a GENDA ID user.
 */
private val zeroInfo = defaultInfo.copy(availablePoints = 0)
/**
 * Same instance as zeroInfo.
 */
private val disabledInfo = zeroInfo
/**
 * Non-GENDA user with no points, so every flag derived from it is false.
 */
private val emptyInfo = GendaPointsInfo(
    isGendaIdUser = false, availablePoints = 0, gendaPointPageUrl = "", gendaPointComboUrl = "",
)

// 保有状況の読み方（GENDA ID ユーザーだけがポイントを使え、レートを見られる）
private fun GendaPointsInfo.points() = availablePoints
/**
 * Both this and isRateShown read isGendaIdUser, so any flag combining them with && equals
 * isGendaIdUser.
 */
private fun GendaPointsInfo.isUsePoints() = isGendaIdUser
private fun GendaPointsInfo.isRateShown() = isGendaIdUser

// シミュレーション前（読み込み中・エラー表示のとき）のレート
private fun GendaPointsInfo.defaultRate() = GendaPointSimulateV2("-", "-", 0)

/**
 * Lays out the card body from top to bottom: notice, header, toggle, input.
 */
@Composable
private fun GendaPointCard(
    gendaPointsInfo: GendaPointsInfo,
    hasValidRate: Boolean,
    inputPoints: String,
    pointValidation: PointValidationError?,
    rateCalculated: Boolean,
    isPositivePoints: Boolean,
    onChangeUsePoints: (Boolean) -> Unit,
    onChangeInputPoints: (String) -> Unit,
    focusRequester: FocusRequester
) {
    // isUsePoint and isAnonymousUser both come from isGendaIdUser.
    val isUsePoint = gendaPointsInfo.isUsePoints()
    val isAnonymousUser = gendaPointsInfo.isRateShown()
    val useAnonymousBackground = isUsePoint && !isAnonymousUser
    RoundedBox(
        shape = RoundedCornerShape(4.dp),
        backgroundColor = AppColors.background(),
        borderColor = if (useAnonymousBackground) AppColors.highlightBorder() else AppColors.normalBorder()
    ){
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Only users without a GENDA ID get the notice above the header.
            if (!isUsePoint) {
                GendaPointNotice()
            }

            GendaPointHeader(
                gendaPointsInfo.points(),
                isUsePoint,
                isAnonymousUser,
                highlighted = useAnonymousBackground
            )

            // Arguments map positionally: hasValidRate becomes usePoint, rateCalculated becomes
            // showUsePoint, useAnonymousBackground becomes isUsePointError, and isPositivePoints
            // becomes hasPoints.
            PointUsageWithErrorOverlay(
                hasValidRate,
                onChangeUsePoints,
                rateCalculated,
                useAnonymousBackground,
                isPositivePoints
            )

            // Same condition as the focus effect in GendaPointSection, so the FocusRequester is
            // attached whenever focus is requested.
            if (hasValidRate && rateCalculated && isPositivePoints) {
                PointInputWithValidation(
                    inputPoints,
                    onChangeInputPoints,
                    pointValidation,
                    focusRequester
                )
            }
        }
    }
}

/**
 * Chooses between the member rate block, the non-member block and nothing.
 */
@Composable
private fun GendaPointRateSection(
    gendaPointsInfo: GendaPointsInfo,
    hasValidRate: Boolean,
    rateInfo: GendaPointSimulateV2?,
    isExpanded: Boolean,
    showDivider: Boolean,
    onClickRateHelp: () -> Unit,
    onClickReload: () -> Unit
) {
    // Example: hasValidRate true, rateInfo null, isExpanded false and showDivider false renders
    // nothing. The caller passes rateCalculated here, so hasValidRate true means a GENDA ID user,
    // and the else branch also fails. A null rateInfo with expansion or divider on shows the "-"
    // placeholder rate.
    if (hasValidRate && (rateInfo != null || isExpanded || showDivider)) RateInfo(
        rateInfo = rateInfo ?: gendaPointsInfo.defaultRate(),
        showRateHelp = isExpanded,
        showReload = showDivider,
        onClickRateHelp = onClickRateHelp,
        onClickReload = onClickReload
    )
    else if (!gendaPointsInfo.isUsePoints()) {
        NonGendaUserRateInfo(onClickRateHelp)
    }
}

/**
 * Public entry point. hasValidRate gates the card input, but the rate section receives
 * rateCalculated in its hasValidRate slot instead.
 */
@Composable
fun GendaPointSection(
    gendaPointsInfo: GendaPointsInfo,
    hasValidRate: Boolean,
    inputPoints: String,
    pointValidation: PointValidationError?,
    isRatioExpanded: Boolean,
    rateTime: GendaPointSimulateV2?,
    showRatioDivider: Boolean,
    onChangeUsePoints: (Boolean) -> Unit,
    onChangeInputPoints: (String) -> Unit,
    onClickRateHelp: () -> Unit,
    onClickReload: () -> Unit,
    modifier: Modifier = Modifier
) {
    val isRateShown = gendaPointsInfo.isRateShown()
    val rateCalculated = gendaPointsInfo.isUsePoints() && isRateShown
    val isPositivePoints = gendaPointsInfo.points() > 0
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val density = LocalDensity.current
    // Keyboard visibility is inferred from a non-zero bottom IME inset in pixels.
    val isImeVisible = WindowInsets.ime.getBottom(density) > 0

    // Keyed only on hasValidRate, so a later change in points or membership alone does not
    // re-request focus.
    androidx.compose.runtime.LaunchedEffect(hasValidRate) {
        if (hasValidRate && rateCalculated && isPositivePoints) {
            focusRequester.requestFocus()
        }
    }
    // Drop focus from the input once the keyboard is closed
    androidx.compose.runtime.LaunchedEffect(isImeVisible) {
        if (!isImeVisible) {
            focusManager.clearFocus()
        }
    }
    Column(
            modifier = modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            GendaPointCard(
                gendaPointsInfo,
                hasValidRate,
                inputPoints,
                pointValidation,
                rateCalculated,
                isPositivePoints,
                onChangeUsePoints,
                onChangeInputPoints,
                focusRequester
            )
            GendaPointRateSection(
                gendaPointsInfo,
                rateCalculated,
                rateTime,
                isRatioExpanded,
                showRatioDivider,
                onClickRateHelp,
                onClickReload
            )
        }
}
/**
 * Draws the amount field, then any error text below it.
 */
@Composable
private fun PointInputWithValidation(
    inputPoints: String,
    onChangeInputPoints: (String) -> Unit,
    pointValidation: PointValidationError?,
    focusRequester: FocusRequester
) {
    // The field drops its primary style whenever any validation error is present.
    PointInputField(
        inputPoints = inputPoints,
        onChangeInputPoints = onChangeInputPoints,
        isPrimary = pointValidation == null,
        focusRequester = focusRequester
    )
    pointValidation?.let {
        Text(
            text = when (it) {
                PointValidationError.InsufficientPoints -> stringResource(StringResIds.insufficientPointsError)
                PointValidationError.InvalidAmount -> stringResource(StringResIds.invalidAmountError)
            },
            color = AppTextColors.error(),
            style = AppTypography2.textRed14()
        )
    }
}

@Composable
private fun PointUsageWithErrorOverlay(
    usePoint: Boolean,
    onUsePointChange: (Boolean) -> Unit,
    showUsePoint: Boolean,
    isUsePointError: Boolean,
    hasPoints: Boolean
)
{
    // Box stacks its children, so pointUsage, composed after the error text, is drawn over it.
    Box(modifier = Modifier.fillMaxWidth()) {
        // The centred message only appears when the caller flags an error.
        if (isUsePointError){
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                contentAlignment = Alignment.Center)
            {
                Text(
                    text = stringResource(StringResIds.pointUsageError),
                    color = AppTextColors.error(),
                    textAlign = TextAlign.Center,
                    style = AppTypography2.textRed14()
                )
            }
        }
        pointUsage(
            usePoint,
            onUsePointChange,
            showUsePoint,
            hasPoints = hasPoints
        )
    }
}
