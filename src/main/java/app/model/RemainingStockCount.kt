/*
 * Wraps an optional stock count, where lowStock is true only for known counts of five or less.
 */
package app.model

data class RemainingStockCount(val value: Int? = null) {

    val lowStock = value != null && value <= 5

    companion object
}
