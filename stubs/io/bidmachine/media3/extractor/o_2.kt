// Stand-in for the media player's extractor output.
package io.bidmachine.media3.extractor

fun interface o_2 {
    fun track(id: Int, type: Int): H_2
}
