// Stand-in for the media player's continue-loading callback.
package io.bidmachine.media3.exoplayer.source

interface b0_2<T> {
    fun e(source: T)
}
