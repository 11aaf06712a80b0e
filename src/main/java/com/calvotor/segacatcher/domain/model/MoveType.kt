package com.calvotor.segacatcher.domain.model

/**
 * クレーンの最初の移動方向（サーバーの move_type: "right" / "left"）
 */
enum class MoveType {
    RIGHT,
    LEFT,
    ;

    companion object {
        fun factory(value: String): MoveType =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: RIGHT
    }
}
