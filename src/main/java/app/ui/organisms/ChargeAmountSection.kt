/*
 * Lays out a padded, full-width column with 8 dp gaps holding three pieces: a card for the
 * selected payment method, an optional underlined link to change it, and a GendaPointInfo row. All
 * content comes from parameters, and the section keeps no state of its own. It only forwards taps
 * to the callbacks it was given.
 */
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
    onClickButton: () -> Unit,
    modifier: Modifier = Modifier,
    paymentMethodSubtitle: String? = null,
    paymentMethodIconUrl: String? = null,
    gendaPoint: Int = 0,
    isGendaPointVisible: Boolean = false,
    isGendaId: Boolean = true,
    onClickGendaPointDetail: (() -> Unit)? = null,
    isPaymentMethodChangeAvailable: Boolean = true
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {

        // The subtitle and logo URL may be null and are passed to the card as they are.
        app.compose.molecules.SelectedPaymentMethodCard(
            title = paymentMethodTitle,
            paymentMethodLabel = paymentMethodSubtitle,
            paymentMethodLogoUrl = paymentMethodIconUrl,
        )
        // When isPaymentMethodChangeAvailable is false, the link is not composed at all, so the
        // column has one child fewer and onClickButton cannot be triggered from this section.
        if (isPaymentMethodChangeAvailable) Text(
            text = stringResource(StringResIds.change_payment_method),
            style = AppTypography.body,
            color = AppColors.accent,
            textDecoration = TextDecoration.Underline,
            modifier = Modifier.clickable(onClick = onClickButton)
        )
        // This row is composed in every case, with isGendaId passed as isEnabled and
        // isGendaPointVisible as visible. The detail callback may be null, which is its default.
        app.compose.molecules.GendaPointInfo(
            point = gendaPoint,
            isEnabled = isGendaId,
            visible = isGendaPointVisible,
            onClick = onClickGendaPointDetail,
            modifier = Modifier.padding(top = 8.dp)
        )
    }
}
