package app.model

data class PrizesSearchCriteria(
    val keyword: List<String>? = null,
    val shouldReturnNewPrizes: Boolean = false,
    val characterId: Int? = null,
    val genreIds: List<Int>? = null,
    val tagIds: List<Int>? = null,
    val playTypeIds: List<Int>? = null,
)
