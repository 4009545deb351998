// Stand-in for the media player's colour helpers: Matroska colour codes to the player's constants.
package io.bidmachine.media3.common

object f {
    /**
     * Colour primaries code to the player's colour space: 1 -> BT.709 (1), 4-7 -> BT.601 (2),
     * 9 -> BT.2020 (6); anything else -1.
     */
    @JvmStatic
    fun f(value: Int): Int = when (value) {
        1 -> 1
        4, 5, 6, 7 -> 2
        9 -> 6
        else -> -1
    }

    /**
     * Transfer characteristics code to the player's colour transfer: 1, 6, 7 -> SDR (3),
     * 16 -> ST 2084 (6), 18 -> HLG (7); anything else -1.
     */
    @JvmStatic
    fun g(value: Int): Int = when (value) {
        1, 6, 7 -> 3
        16 -> 6
        18 -> 7
        else -> -1
    }
}
