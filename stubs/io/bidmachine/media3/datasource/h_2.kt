// Stand-in for the media player's data reader.
package io.bidmachine.media3.datasource

fun interface h_2 {
    /** Reads up to [length] bytes into [buffer] at [offset]; -1 at the end of the data. */
    fun read(buffer: ByteArray, offset: Int, length: Int): Int
}
