/*
 * Converts between whole-text values and one paragraph's local ones: text indices shift by
 * startIndex, line indices by startLineIndex and y positions by top. Packed offsets keep x and
 * shift only y.
 */
package text.paragraph

import x0.e_2
import x0.g_2
import y0.U0_2

internal data class ParagraphInfo(
    val paragraph: v_2,
    val startIndex: Int,
    val endIndex: Int,
    val startLineIndex: Int,
    val endLineIndex: Int,
    val top: Float,
    val bottom: Float,
) {
    val length get() = endIndex - startIndex

    fun toLocalY(y: Float) = y - top

    fun toGlobalY(y: Float) = y + top

    // Offsets are packed into a Long: x in the high 32 bits, y in the low 32 bits
    fun toLocalOffset(offset: Long): Long {
        val x = Float.fromBits((offset shr 32).toInt())
        val y = Float.fromBits((offset and 0xffffffffL).toInt()) - top
        return e_2.e((y.toRawBits().toLong() and 0xffffffffL) or (x.toRawBits().toLong() shl 32))
    }

    /**
     * Clamped first, so with startIndex 10 and endIndex 20, offset 25 gives 10 and offset 5 gives
     * 0.
     */
    fun toLocalIndex(offset: Int) = offset.coerceIn(startIndex, endIndex) - startIndex

    fun toTextIndex(offset: Int): Int = offset + startIndex

    fun toLocalLineIndex(lineIndex: Int) = lineIndex - startLineIndex

    fun toLineIndex(lineIndex: Int) = lineIndex + startLineIndex

    /**
     * If the s1_2.g check against s1_2.b.a() passes, that value is returned as is; otherwise the
     * values read by s1_2.n and s1_2.i are each shifted by startIndex.
     */
    fun toTextRange(range: Long, checkEasyStart: Boolean = true): Long {
        if (checkEasyStart) {
            val easyStart = s1_2.b.a()
            if (s1_2.g(range, easyStart)) {
                return easyStart
            }
        }
        return t1_2.b(toTextIndex(s1_2.n(range)), toTextIndex(s1_2.i(range)))
    }

    fun translateCanvas(canvas: g_2): g_2 =
        canvas.r(e_2.e((0F.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)))

    fun translateBack(canvas: g_2): g_2 =
        canvas.r(e_2.e((0F.toRawBits().toLong() shl 32) or ((-top).toRawBits().toLong() and 0xffffffffL)))

    fun translateMatrix(canvas: U0_2): U0_2 {
        canvas.k(e_2.e((0F.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)))
        return canvas
    }
}
