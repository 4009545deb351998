// Stand-in for the media player's track output.
package io.bidmachine.media3.extractor

import io.bidmachine.media3.common.n_2
import io.bidmachine.media3.common.util.o_2

interface H_2 {
    /** Declares the track's format. */
    fun c(format: n_2)

    /** Appends sample data. */
    fun d(data: o_2, length: Int, sampleDataPart: Int)

    /** Commits one sample's metadata. */
    fun b(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: Any?)
}
