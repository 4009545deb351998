// Stand-in for the media player's transport-stream section payload reader.
package io.bidmachine.media3.extractor.ts

import io.bidmachine.media3.common.util.o_2
import io.bidmachine.media3.common.util.t_2
import ts.TrackIds

interface A_2 {
    /** Consumes one section. */
    fun a(data: o_2)

    /** Initialises the reader. */
    fun c(timestampAdjuster: t_2, extractorOutput: io.bidmachine.media3.extractor.o_2, idGenerator: TrackIds)
}
