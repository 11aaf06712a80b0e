/*
 * Builds a birthday registration dialog on top of TwoButtonDialog, with the two buttons stacked
 * vertically and a content area that shows a title, a note and a tappable box holding the current
 * date. The caller owns the selected Calendar: this code only displays it and reports events
 * through three callbacks. A tap on the date box goes to onClickBirthDayArea. The register button
 * hands the Calendar to onRegisterBirthDay, and cancel goes straight to onCancel.
 */
package app.ui.organisms

import android.icu.util.Calendar
import app.button.DisplayText as TextResource
import app.button.ButtonInfo as DialogButton
import app.button.AppColors
import app.button.AppTypography
import app.button.TextColors
import compose.atoms.RoundedBox
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvotor.segacatcher.StringResIds

@Composable
fun BirthdayInputDialog(
    calendar: Calendar?,
    onRegisterBirthDay: (calendar: Calendar) -> Unit,
    onClickBirthDayArea: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The register button is enabled only while a date exists, so a null calendar leaves it
    // disabled and the box shows the not-set text.
    TwoButtonDialog(
        title = TextResource(textRes = StringResIds.birthdayDialogMessage),
        buttonOrientation = Orientation.Vertical,
        positiveButtonInfo =
            DialogButton(
                displayText = TextResource(textRes = StringResIds.birthdayRegisterButton),
                enable = calendar != null,
                onClick = { notifyBirthDaySelected(calendar, onRegisterBirthDay) },
            ),
        negativeButtonInfo =
            DialogButton(
                displayText = TextResource(textRes = StringResIds.birthdayCancelButton),
                onClick = onCancel,
            ),
        modifier = modifier,
        content = { birthDayArea(onClickBirthDayArea, calendar) },
    )
}

/**
 * 生年月日が選択されていれば登録を通知する
 */

private fun notifyBirthDaySelected(
    calendar: Calendar?,
    onRegisterBirthDay: (calendar: Calendar) -> Unit,
) {
    // This repeats the enable condition, so a click that arrives with no date does nothing. The
    // check also lets the nullable parameter smart-cast to the non-null type the callback
    // requires.
    if (calendar != null) {
        onRegisterBirthDay(calendar)
    }
}

/**
 * 生年月日
 */
@Composable
private fun birthDayArea(
    onClickBirthDayArea: () -> Unit,
    calendar: Calendar?,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(StringResIds.birthdayAreaTitle),
            style = AppTypography.title(),
        )
        Text(
            style = AppTypography.caption().copy(color = TextColors.subText()),
            text = stringResource(StringResIds.birthdayAreaNote),
            modifier =
                Modifier
                    .padding(top = 8.dp),
        )
        // The whole rounded box is the tap target, so a tap anywhere on the date area reports the
        // click.
        RoundedBox(
            modifier = Modifier.clickable { invokeClickAction(onClickBirthDayArea) },
            backgroundColor = AppColors.inputBackground(),
            borderColor = AppColors.inputBorder(),
        ) {
            birthDayDateText(calendar)
        }
    }
}

/**
 * This only forwards to the callback passed into birthDayArea.
 */
private fun invokeClickAction(onClickBirthDayArea: () -> Unit) {
    onClickBirthDayArea()
}

@Composable
private fun birthDayDateText(
    calendar: Calendar?,
) {
    // The if gives null only when there is no calendar. The elvis then swaps in the not-set
    // resource text, so birthText is never null when it reaches Text.
    val birthText =
        if (calendar == null) {
            null
        } else {
            // Calendar.MONTH counts from zero, hence the +1. For 15 March 2000, the format
            // receives 2000, 3 and 15 as Int arguments. The pattern comes from resources and is
            // filled using the default locale.
            String.format(
                stringResource(StringResIds.birthdayDateFormat),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
            )
        } ?: stringResource(StringResIds.birthdayNotSet)

    // The slight letter spacing and 12dp inset keep the date text clear of the box border.
    Text(
        style = AppTypography.title().copy(letterSpacing = 0.5.sp),
        text = birthText,
        textAlign = TextAlign.Start,
        modifier =
            Modifier
                .padding(
                    vertical = 12.dp,
                    horizontal = 12.dp,
                ),
    )
}
