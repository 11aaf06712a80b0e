package compose.atoms

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.button.AccentColors
import app.button.AppColors
import app.button.AppTypography2
import app.button.ButtonType
import app.button.NormalButtonColorType
import app.button.pressAndClickable
import app.button.DisplayText as TextResource
import app.button.displayText as resolveText

// NormalButton / PrimaryButton の見た目のプリセット
enum class ButtonStyle { Default, Charge }

/**
 * 白地に枠線の通常ボタン（PrimaryButton の控えめな版）。
 * 呼び出し側により文言の引数名が異なる（text / label / buttonText / displayText）ため、いずれも受け付ける。
 */
@Composable
fun NormalButton(
    text: TextResource? = null,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: ButtonStyle = ButtonStyle.Default,
    type: ButtonType = ButtonType.Secondary,
    colorType: NormalButtonColorType = NormalButtonColorType.DEFAULT,
    @DrawableRes startIcon: Int? = null,
    containerColor: Color? = null,
    showBorder: Boolean = true,
    label: TextResource? = null,
    buttonText: TextResource? = null,
    displayText: TextResource? = null,
    @DrawableRes leadingIcon: Int? = startIcon,
    enable: Boolean = enabled,
) {
    val shown = text ?: label ?: buttonText ?: displayText ?: TextResource()
    val isEnabled = enabled && enable
    var isPressed by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(22.dp)
    val background = containerColor ?: when (style) {
        ButtonStyle.Charge -> AccentColors.main
        else -> Color.White
    }
    val textColor = when {
        style == ButtonStyle.Charge -> Color.White
        colorType == NormalButtonColorType.DEFAULT_WHITE_BLUE_TEXT -> AppColors.primary
        type == ButtonType.Secondary -> AppColors.textPrimary
        else -> AppColors.primary
    }
    Row(
        modifier = modifier
            .alpha(if (isEnabled) 1.0f else 0.3f)
            .height(44.dp)
            .clip(shape)
            .background(if (isPressed) AppColors.divider else background)
            .then(if (showBorder) Modifier.border(BorderStroke(1.dp, AppColors.border), shape) else Modifier)
            .pressAndClickable(enabled = isEnabled, onPress = { isPressed = it }, onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leadingIcon?.let {
            Image(painterResource(it), null, Modifier.padding(end = 4.dp).size(20.dp))
        }
        Text(
            text = resolveText(shown),
            color = textColor,
            style = AppTypography2.button(),
        )
    }
}

// 二次的な操作用のボタン（NormalButton の Secondary 種別）
@Composable
fun SecondaryButton(
    text: TextResource,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) = NormalButton(text = text, onClick = onClick, modifier = modifier, enabled = enabled, type = ButtonType.Secondary)
