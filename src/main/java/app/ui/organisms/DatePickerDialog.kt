/*
 * Shows a Material 3 date picker on a rounded, surface-coloured panel with a full-width confirm
 * button below it. The picker state holds the selection while the user browses. onDateSelect is
 * called only when the button is pressed, never on a day tap.
 */
package app.ui.organisms

import app.button.AppColors
import app.button.BrandColors
import app.button.DisplayText as TextResource
import compose.atoms.PhotoSize
import compose.atoms.PrimaryButton
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calvotor.segacatcher.StringResIds

/**
 * 日付選択ダイアログ。
 * ユーザーが日付を選び、その結果をコールバックに通知する。
 *
 * @param selectedDateMillis 初期表示日（Epoch ミリ秒）。null の場合は 0。
 * @param onDateSelect ボタン押下時に選択日を返す（未選択の場合は呼ばれない）。
 * @param modifier 拡張用 Modifier。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerDialog(
    selectedDateMillis: Long?,
    onDateSelect: (Long) -> Unit,
    modifier: Modifier = Modifier
) {
    // A null selectedDateMillis starts the picker on 0L, the epoch instant, rather than with no
    // selection. Confirming without touching the picker then reports that date. The initial value
    // is read only when the remembered state is first created, so later changes to the argument do
    // not move the selection.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = selectedDateMillis ?: 0L
    )

    Column(
        modifier = modifier
            .background(AppColors.surface, RoundedCornerShape(16.dp))
            .padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // title = null removes the picker's default title slot. The selected day's container and
        // today's border and text use the brand primary colour.
        DatePicker(
            state = datePickerState,
            colors = DatePickerDefaults.colors(
                containerColor = AppColors.surface,
                selectedDayContainerColor = BrandColors.primary,
                todayDateBorderColor = BrandColors.primary,
                todayContentColor = BrandColors.primary
            ),
            title = null
        )
        Box(
            modifier = Modifier.padding(horizontal = 24.dp)
        ) {
            PrimaryButton(
                text = TextResource(
                    textRes = StringResIds.datePickerConfirm
                ),
                onClick = {
                    val millis = datePickerState.selectedDateMillis
                    if (millis != null) {
                        onDateSelect(millis)
                    }
                },
                modifier = Modifier.height(44.dp).fillMaxWidth(),
                photoSize = PhotoSize.DEFAULT
            )
        }
    }
}
