/*
 * Bundles a button's label, enabled flag and click callback into one value.
 */
package app.button

data class ButtonInfo(
    val displayText: DisplayText,
    val enable: Boolean = true,
    val onClick: () -> Unit,
)
