// Stand-in for the media player's timestamp adjuster; C.TIME_UNSET (-9223372036854775807) means unknown.
package io.bidmachine.media3.common.util

class t_2 {
    /** Timestamp offset. */
    @JvmField var b: Long = -9223372036854775807L
    /** Last adjusted timestamp. */
    @JvmField var c: Long = -9223372036854775807L
    /** Time of the first sample. */
    @JvmField var firstSampleTimestampUs: Long = -9223372036854775807L

    fun d(): Long = firstSampleTimestampUs
}
