package unit

/** dp の数値（画面密度を掛ける前の値） */
val Int.dp: Float get() = toFloat()
