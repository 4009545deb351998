// Stand-in for the media player's track-group array.
package io.bidmachine.media3.exoplayer.source

import io.bidmachine.media3.common.P_2

class h0(vararg trackGroups: P_2?) {
    private val groups = trackGroups

    /** Number of groups. */
    val a: Int = groups.size

    fun a(index: Int): P_2? = groups[index]
}
