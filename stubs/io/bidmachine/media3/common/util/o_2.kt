// Stand-in for the media player's readable byte buffer.
package io.bidmachine.media3.common.util

class o_2(@JvmField val data: ByteArray) {
    /** Read position. */
    @JvmField var position: Int = 0

    /** Bytes left to read. */
    fun a(): Int = data.size - position
}
