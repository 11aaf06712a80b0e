/*
 * Renders one row for entering points: a label on the left, then a 60 dp bordered text field and a
 * unit label on the right. The field is controlled: it shows inputPoints and sends edits through
 * onChangeInputPoints only after they pass a digit and length check. The caller must store
 * accepted text and pass it back for it to appear. isPrimary switches the border color, and an
 * optional FocusRequester lets the caller move focus into the field.
 */
package app.compose.molecules

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.button.AppColors
import app.button.AppTypography
import app.button.BaseColors
import com.calvotor.segacatcher.R

@Composable
fun PointInputField(
    inputPoints: String,
    onChangeInputPoints: (String) -> Unit,
    isPrimary: Boolean,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
) {
    // This value is not remembered, so a change to isPrimary recolors the border on the next
    // recomposition.
    val borderColor =
        if (isPrimary) {
            AppColors.primary
        } else {
            BaseColors.border
        }

    // Remembered without keys, so one TextStyle instance is reused across recompositions instead
    // of being rebuilt each time.
    val textStyle = remember {
        TextStyle(
            color = AppColors.text,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
    }
    // Uses the same metrics as textStyle so the placeholder lines up with typed text; only the
    // color differs.
    val textStyle2 = remember {
        TextStyle(
            color = AppColors.placeholder,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
    }

    // The caller's modifier is applied first, and clip comes before background so the surface fill
    // is cut to the 8 dp rounded corners.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(41.dp)
            .clip(shape = RoundedCornerShape(8.dp))
            .background(AppColors.surface)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.point_input_label),
            color = AppColors.text,
            style = AppTypography.label.copy(fontWeight = FontWeight.Normal)
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clip, fill and border all use the 4 dp shape, so the background does not show past
            // the rounded outline.
            Box(
                modifier = Modifier
                    .width(60.dp)
                    .clip(shape = RoundedCornerShape(4.dp))
                    .background(BaseColors.inputBackground)
                    .border(1.dp, borderColor, RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                BasicTextField(
                    value = inputPoints,
                    // Accept digits only, at most five of them.
                    onValueChange = { newValue ->
                        if (newValue.all { it.isDigit() }) {
                            // An empty string passes both checks because all is true when there
                            // are no characters, so clearing the field is forwarded. A sixth
                            // digit, such as 123456, is dropped, and the field keeps showing the
                            // previous inputPoints.
                            if (newValue.length <= 5) {
                                onChangeInputPoints(newValue)
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(
                            if (focusRequester != null) {
                                // Attached only when a requester is given; otherwise the bare
                                // Modifier adds nothing to the chain.
                                Modifier.focusRequester(focusRequester)
                            } else {
                                Modifier
                            }
                        ),
                    textStyle = textStyle,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number
                    ),
                    singleLine = true,
                    decorationBox = { innerTextField ->
                        Box(
                            contentAlignment = Alignment.Center,
                        ) {
                            // Driven by inputPoints, not by the field's own state, so the
                            // placeholder-colored 0 shows whenever the caller's value is empty.
                            if (inputPoints.isEmpty()) {
                                Text(
                                    text = "0",
                                    style = textStyle2
                                )
                            }
                            // Drawn after the placeholder in the same centered Box, so typed text
                            // lies over it; without this call the field would show no visible or
                            // editable text.
                            innerTextField()
                        }
                    }
                )
            }
            Text(
                text = stringResource(R.string.point_input_unit),
                color = AppColors.text,
                style = AppTypography.body
            )
        }
    }
}
