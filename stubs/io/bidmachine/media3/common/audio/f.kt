// Stand-in for the media player's audio processor contract.
package io.bidmachine.media3.common.audio

import java.nio.ByteBuffer
import java.nio.ByteOrder

interface f {
    companion object {
        /** The empty buffer. */
        val a: ByteBuffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder())
    }
}
