package app.button

import androidx.compose.ui.graphics.Color

// アプリ共通の色定義（呼び出し側がプロパティ形式・関数形式の両方で参照するため両方を持つ）
object AppColors {
    val primary = Color(0xFF3EAEF0)
    val PrimaryKey = primary
    val secondary = Color(0xFF9E9E9E)
    val accent = Color(0xFFE8380D)
    val background = Color(0xFFF5F5F5)
    val BgBase = background
    val screenBackground = background
    val surface = Color.White
    val container = Color.White
    val onBackground = Color(0xFF333333)
    val onSurface = Color(0xFF333333)
    val text = Color(0xFF333333)
    val textPrimary = Color(0xFF333333)
    val textSecondary = Color(0xFF666666)
    val textTertiary = Color(0xFF999999)
    val secondaryText = textSecondary
    val headerText = textPrimary
    val title = textPrimary
    val titleColor = textPrimary
    val messageColor = textSecondary
    val placeholder = Color(0xFFBDBDBD)
    val border = Color(0xFFDDDDDD)
    val outline = Color(0xFFDDDDDD)
    val divider = Color(0xFFE0E0E0)
    val disabled = Color(0xFFBDBDBD)
    val inactive = Color(0xFF4D555E)
    val scrim = Color(0x99000000)
    val skeletonLoading = Color(0xFFEEEEEE)
    val dialogBackground = Color.White
    val selectedBackground = Color(0xFFE3F3FD)
    val price = Color(0xFFFF8A00)
    val switcherContent = Color.White
    val buttonCtaPrimaryTextSelected = Color.White
    val iconBackground = Color.White
    val iconTint = Color(0xFF333333)
    val shadow = Color(0x40000000)

    fun accent() = accent
    fun background() = background
    fun backgroundColor() = Color.White
    fun badgeBackground() = accent
    fun borderColor() = border
    fun boxBorder() = border
    fun cardBackground() = Color.White
    fun divider() = divider
    fun highlightBorder() = primary
    fun inputBackground() = Color.White
    fun inputBorder() = border
    fun normalBorder() = border
    fun onPrimary() = Color.White
    fun overlayBackground() = Color(0x99000000)
    fun surface() = surface
    fun textPrimary() = textPrimary
}

object BrandColors {
    val primary = AppColors.primary
}

object AccentColors {
    val main = Color(0xFFFF8A00)
    val gradientEnd = Color(0xFFFFC700)
    val highlight = AppColors.primary

    fun primary() = AppColors.primary
}

object BaseColors {
    val border = AppColors.border
    val inputBackground = Color.White
    val textPrimary = AppColors.textPrimary
}

object ColorPalette {
    val accent = AppColors.accent
    val card = Color(0xFFF5F5F5)
    val surface = Color.White
    val onSurface = AppColors.textPrimary
}

object Palette {
    val background = Color.White
    val onBackground = AppColors.textPrimary
}

object ButtonPalette {
    val surface = Color.White
    val border = AppColors.border
}

object ButtonColors {
    val buttonCtaPrimaryBackgroundEnabled = Color(0xFFE8380D)
    val buttonCtaPrimaryBackgroundSelected = Color(0xFFB82C0A)
}

object StatusColors {
    val playable = AppColors.primary
    val nowPlaying = Color(0xFFFF8A00)
    val outOfStock = Color(0xFF9E9E9E)
}

object SurfaceColors {
    val card = Color.White
}

object IconColors {
    val primary = AppColors.primary
}

object DialogColors {
    val background = Color.White
}

object ThemeColors {
    val accent = AppColors.accent
}

object TextColors {
    fun accent() = AppColors.accent
    fun subText() = AppColors.textSecondary
}

object AppTextColors {
    fun error() = Color(0xFFE53935)
}

object AppBackgroundColors {
    val switcher = Color(0x99000000)
}

object AppSurfaceColors {
    fun backgroundColor() = Color.White
}

object S {
    object Surface {
        val brandPrimary = AppColors.primary
    }
}

object ColorUtils {
    fun getBadgeColor() = AccentColors.main
    fun withAlpha(color: Color, alpha: Int) = color.withAlpha(alpha)
}
