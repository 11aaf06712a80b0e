package app.ui.organisms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.button.AppColors
import app.button.AppTypography
import com.calvotor.segacatcher.StringResIds
import androidx.compose.ui.res.stringResource

@Composable
fun ChargeAmountSection(
    paymentMethodTitle: String,
    onChangePaymentMethodClick: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    detail: String? = null,
    amount: Int = 0,
    isSelected: Boolean = false,
    isEnabled: Boolean = true,
    onAmountClick: (() -> Unit)? = null,
    showDivider: Boolean = true
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {

        app.compose.molecules.SelectedPaymentMethodCard(
            title = paymentMethodTitle,
            subtitle = subtitle,
            detail = detail,
            showDivider = showDivider
        )
        Text(
            text = stringResource(StringResIds.change_payment_method),
            style = AppTypography.body,
            color = AppColors.accent,
            textDecoration = TextDecoration.Underline,
            modifier = Modifier.clickable(onClick = onChangePaymentMethodClick)
        )
        app.compose.molecules.GendaPointInfo(
            point = amount,
            isEnabled = isEnabled,
            visible = isSelected,
            onClick = onAmountClick,
            modifier = Modifier.padding(top = 8.dp)
        )
    }
}
