package com.calvotor.segacatcher.infrastructure.entity.prizes

import kotlinx.serialization.Serializable

@Serializable
enum class PlayStatus {
    PLAYABLE,
    NOW_PLAYING,
    MAINTENANCE,
    OUT_OF_STOCK,
}
