// Stand-in for the media player's audio format.
package io.bidmachine.media3.common.audio

class d_2 {
    companion object {
        /** The "not set" format. */
        @JvmField
        val e = d_2()
    }
}
