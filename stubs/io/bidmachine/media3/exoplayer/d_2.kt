// Stand-in for the media player's renderer capabilities: packs a format support level with three
// flag fields.
package io.bidmachine.media3.exoplayer

object d_2 {
    /** The support level with the three flag fields set on it; with all three 0 it is the level. */
    @JvmStatic
    fun b(formatSupport: Int, a: Int, b: Int, c: Int): Int = formatSupport or a or b or c
}
