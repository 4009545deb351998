// Stand-in for the image loader's header helpers: asks each parser in turn, rewinding the stream
// around every one, and keeps the first answer that is known.
package com.facebook.appevents

import com.bumptech.glide.load.ImageHeaderParser
import header.HeaderParser
import java.io.InputStream
import pool.ByteArrayPool

object f {
    /** The first type that is not UNKNOWN, else UNKNOWN. */
    @JvmStatic
    fun l(parsers: List<HeaderParser>, stream: InputStream, pool: ByteArrayPool): ImageHeaderParser.ImageType {
        for (parser in parsers) {
            val type = ask(stream) { parser.getType(stream, pool) }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) return type
        }
        return ImageHeaderParser.ImageType.UNKNOWN
    }

    /** The first orientation that is not -1, else -1. */
    @JvmStatic
    fun j(parsers: List<HeaderParser>, stream: InputStream, pool: ByteArrayPool): Int {
        for (parser in parsers) {
            val orientation = ask(stream) { parser.getOrientation(stream, pool) }
            if (orientation != -1) return orientation
        }
        return -1
    }

    private inline fun <T> ask(stream: InputStream, block: () -> T): T {
        stream.mark(5242880)
        try {
            return block()
        } finally {
            stream.reset()
        }
    }
}
