package app.button

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// 文字スタイルと文字色の定義（呼び出し側は色もここから参照する）
object AppTypography {
    // 文字色
    val primary = AppColors.primary
    val secondary = AppColors.textSecondary
    val accent = AppColors.accent
    val highlight = AppColors.accent
    val link = AppColors.primary
    val mainText = AppColors.textPrimary
    val subText = AppColors.textSecondary
    val textPrimary = AppColors.textPrimary
    val textSecondary = AppColors.textSecondary
    val backgroundColor = Color.Black
    val badgeBorder = AppColors.accent
    val badgeText = AppColors.accent
    val buttonEnabled = AppColors.textPrimary
    val buttonDisabled = AppColors.disabled
    val buttonSurface = Color.White
    val arrowEnabled = Color.White
    val arrowDisabled = Color(0xFFE0E0E0)

    fun primary() = primary
    fun primaryDark() = Color(0xFF1F8CCB)
    fun background() = AppColors.background
    fun selected() = AppColors.primary
    fun boxBackground() = Color(0x99000000)
    fun boxContent() = Color.White

    // 文字スタイル
    val body = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, color = AppColors.textPrimary)
    val body2 = TextStyle(fontSize = 13.sp, lineHeight = 18.sp, color = AppColors.textSecondary)
    val Body1Bold = body.copy(fontWeight = FontWeight.Bold)
    val bodyText = TextStyle(fontSize = 14.sp, lineHeight = 21.sp)
    val caption = TextStyle(fontSize = 12.sp, lineHeight = 16.sp)
    val label = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)
    val title = TextStyle(fontSize = 18.sp, lineHeight = 24.sp, fontWeight = FontWeight.Bold, color = AppColors.textPrimary)
    val headline = TextStyle(fontSize = 18.sp, lineHeight = 24.sp, fontWeight = FontWeight.Bold)
    val heading = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
    val headerText = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
    val subheading = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
    val display = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold)
    val note = TextStyle(fontSize = 12.sp)
    val badge = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Bold, color = Color.White)
    val button = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color.White)
    val rankNumber = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color.White)

    fun body() = body
    fun caption() = caption
    fun label() = label
    fun title() = title
    fun textStyle() = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Bold, color = Color.White)
}

object AppTypography2 {
    // 文字色
    val accent = AppColors.accent
    val link = AppColors.primary
    val boxBorder = AppColors.accent

    // 文字スタイル
    val body = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, color = AppColors.textPrimary)
    val caption = TextStyle(fontSize = 12.sp, lineHeight = 16.sp)
    val label = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Bold)
    val title = TextStyle(fontSize = 16.sp, lineHeight = 22.sp, fontWeight = FontWeight.Bold, color = AppColors.textPrimary)
    val titleStyle = TextStyle(fontSize = 18.sp, lineHeight = 24.sp, fontWeight = FontWeight.Bold, color = AppColors.textPrimary)
    val message = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, color = AppColors.textPrimary)
    val messageStyle = message
    val sectionTitle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
    val linkText = TextStyle(fontSize = 14.sp, textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline)
    val headerStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, color = AppColors.textPrimary)
    val categoryHeader = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, color = AppColors.textPrimary)
    val subCategoryHeader = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
    val switcherLabel = TextStyle(fontSize = 12.sp, color = Color.White)
    val notice = TextStyle(fontSize = 12.sp, lineHeight = 16.sp)
    val point = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)

    fun title() = title
    fun titleStyle() = titleStyle
    fun subtitleStyle() = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold, color = AppColors.textPrimary)
    fun bodyStyle() = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, color = AppColors.textSecondary)
    fun button() = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color.White)
    fun description() = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, color = AppColors.textPrimary)
    fun detail() = TextStyle(fontSize = 13.sp, lineHeight = 18.sp, color = AppColors.textPrimary)
    fun note() = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, color = AppColors.textSecondary)
    fun labelStyle() = TextStyle(fontSize = 12.sp)
    fun statusStyle() = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Bold)
    fun timerStyle() = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)
    fun textRed14() = TextStyle(fontSize = 14.sp, color = Color(0xFFE53935))
}

object T {
    val PoppinsBoldWhite32 = TextStyle(fontSize = 32.sp, fontWeight = FontWeight.Bold, color = Color.White)
}
