package app.ui.organisms

import androidx.compose.ui.graphics.Color

/**
 * ランキング順位の王冠と飾りの色（1位 金、2位 銀、3位 銅、4位以降 グレー）
 */
enum class RankingColor(val crownColor: Color, val decorationColor: Color) {
    GOLD(Color(0xFFE6B422), Color(0xFFE6B422)),
    SILVER(Color(0xFFA9A9B0), Color(0xFFA9A9B0)),
    BRONZE(Color(0xFFC47222), Color(0xFFC47222)),
    OTHER(Color(0xFF9E9E9E), Color(0xFFBDBDBD)),
    ;

    companion object {
        fun fromRank(rank: Int): RankingColor = when (rank) {
            1 -> GOLD
            2 -> SILVER
            3 -> BRONZE
            else -> OTHER
        }
    }
}
