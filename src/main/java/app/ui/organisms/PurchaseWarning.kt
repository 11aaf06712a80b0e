package app.ui.organisms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography
import app.button.ThemeColors
import app.button.DisplayText as TextResource
import com.calvotor.segacatcher.StringResIds
import compose.atoms.PhotoSize
import compose.atoms.PrimaryButton
import compose.atoms.RoundedText

/* compiled from: PurchaseWarning.kt */
// com.calvotor.segacatcher.compose.organisms.PurchaseWarning (PurchaseWarning.kt:32)
@Composable
fun PurchaseWarning(
    modifier: Modifier = Modifier,
    onClickClose: () -> Unit = {},
    onClickRegisterLoginId: () -> Unit = {},
    onClickChargeWithoutRegistration: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavigableAppBar(
            title = stringResource(StringResIds.purchase_warning_title),
            onClickNavigation = onClickClose,
            dismissAction = DismissAction.CLOSE,
        )
        val padding = 16.dp
        Column(
            modifier = Modifier.padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RoundedText(
                text = TextResource(StringResIds.purchase_warning_badge),
                modifier = Modifier.padding(bottom = padding),
                horizontalPadding = 12.dp,
                verticalPadding = 12.dp,
                shape = RoundedCornerShape(4.dp),
                backgroundColor = ThemeColors.accent,
                textStyle = AppTypography.label,
            )
            Text(
                text = stringResource(StringResIds.purchase_warning_message),
                modifier = Modifier.padding(start = padding, end = padding, bottom = 24.dp),
                style = AppTypography.body,
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 39.dp),
                verticalArrangement = Arrangement.spacedBy(padding),
                horizontalAlignment = Alignment.Start,
            ) {
                PrimaryButton(
                    text = TextResource(StringResIds.purchase_warning_confirm),
                    onClick = onClickRegisterLoginId,
                    modifier = Modifier.fillMaxWidth(),
                    photoSize = PhotoSize.R8,
                )
                PrimaryButton(
                    text = TextResource(StringResIds.purchase_warning_cancel),
                    onClick = onClickChargeWithoutRegistration,
                    modifier = Modifier.fillMaxWidth(),
                    photoSize = PhotoSize.R8,
                )
            }
        }
    }
}
