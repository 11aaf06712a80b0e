package app.model

data class RankingPrizes(val weekly: List<Prize>, val daily: List<Prize>)
