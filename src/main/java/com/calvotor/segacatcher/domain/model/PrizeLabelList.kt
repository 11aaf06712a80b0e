package com.calvotor.segacatcher.domain.model

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.Serializable

/**
 * 景品に付くラベル（最大2つ）
 */
@Serializable
data class PrizeLabelList(
    val first: PrizeLabel,
    val second: PrizeLabel?,
)

/**
 * ラベル1つ分。色はサーバーのカラーコード（#RRGGBB）のまま保持し、表示時に解析する。
 */
@Serializable
data class PrizeLabel(
    val text: String,
    val textColorCode: String,
    val backgroundColorCode: String,
) {
    val textColor: Result<Color>
        get() = parseColor(textColorCode)

    val backgroundColor: Result<Color>
        get() = parseColor(backgroundColorCode)

    private fun parseColor(code: String): Result<Color> =
        runCatching { Color(android.graphics.Color.parseColor(code)) }
}
