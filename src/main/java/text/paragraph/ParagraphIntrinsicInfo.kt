/*
 * Pairs an intrinsics value with the start and end indices of its text.
 */
package text.paragraph

internal data class ParagraphIntrinsicInfo(
    val intrinsics: y_2,
    val startIndex: Int,
    val endIndex: Int
)
