// Stand-in for the image loader's rewinder: wraps a source in one buffered stream, marked at its start.
package com.bumptech.glide.load.data

import com.explorestack.protobuf.a_2
import java.io.BufferedInputStream
import java.io.InputStream
import pool.ByteArrayPool

class g(source: a_2, pool: ByteArrayPool?) {
    /** The shared stream; reset() rewinds it to the start. */
    @JvmField
    val b: Stream = Stream(source).also { it.mark(5242880) }

    class Stream(input: InputStream) : BufferedInputStream(input) {
        /** How far the buffer may grow past the mark. */
        var markLimit: Int
            get() = marklimit
            set(value) {
                marklimit = value
            }

        /** The current buffer. */
        val buffer: ByteArray
            get() = buf
    }
}
