/*
 * Bundles prize search filters; every field defaults to null, or false for the flag.
 */
package app.model

data class PrizesSearchCriteria(
    val keyword: List<String>? = null,
    val shouldReturnNewPrizes: Boolean = false,
    val characterId: Int? = null,
    val genreIds: List<String>? = null,
    val tagIds: List<String>? = null,
    val playTypeIds: List<String>? = null,
)
