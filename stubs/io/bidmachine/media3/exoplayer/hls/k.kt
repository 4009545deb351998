// Stand-in for the media player's HLS media period: its callback, pending-wrapper count, track
// groups and sample-stream wrappers.
package io.bidmachine.media3.exoplayer.hls

import io.bidmachine.media3.exoplayer.source.h0

class k(val q: Callback, var r: Int, val t: Array<Wrapper>) {
    var s: h0? = null

    interface Callback {
        fun d(period: k)

        fun e(period: k)
    }

    interface Wrapper {
        val I: h0

        fun l()
    }
}
