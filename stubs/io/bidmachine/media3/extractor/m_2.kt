// Stand-in for the media player's extractor.
package io.bidmachine.media3.extractor

import io.bidmachine.media3.exoplayer.source.Q_2

interface m_2 {
    /** Whether this extractor can read [input]; may throw EOFException when the data runs out. */
    fun b(input: j): Boolean

    fun getSniffFailureDetails(): List<Any?>

    /** Initialises the extractor with [output]. */
    fun c(output: Q_2)
}
