package com.calvotor.segacatcher.domain.model

/**
 * プレイチュートリアル種別（サーバーの play_type_id）
 */
enum class PlayTutorialType(val id: Int) {
    TAKOYAKI(1),
    HASHIWATASHI(2),
    KIRAKIRA(3),
    ;

    companion object {
        /** チュートリアルの無いプレイタイプは null */
        fun factory(id: Int): PlayTutorialType? = entries.firstOrNull { it.id == id }
    }
}
