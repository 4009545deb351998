// Stand-in for the media player's extractor input: reads from a data reader from a start position.
package io.bidmachine.media3.extractor

import io.bidmachine.media3.datasource.h_2
import java.io.EOFException

open class j(private val reader: h_2, position: Long, @JvmField val length: Long) {
    /** Current read position. */
    @JvmField var d: Long = position
    /** Peek offset past [d]. */
    @JvmField var f: Int = 0

    /**
     * Reads exactly [length] bytes into [target]. Returns false when the data ends before the first
     * byte and [allowEndOfInput] is set; throws EOFException when it ends otherwise.
     */
    open fun readFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean {
        var done = 0
        while (done < length) {
            val n = reader.read(target, offset + done, length - done)
            if (n < 0) {
                if (done == 0 && allowEndOfInput) return false
                throw EOFException()
            }
            done += n
            d += n
        }
        return true
    }

    /** Reads and drops exactly [length] bytes. */
    open fun skipFully(length: Int) {
        readFully(ByteArray(length), 0, length, false)
    }
}
