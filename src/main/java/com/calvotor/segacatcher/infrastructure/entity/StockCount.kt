package com.calvotor.segacatcher.infrastructure.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StockCount(
    @SerialName("stock")
    val stock: Int,
)
