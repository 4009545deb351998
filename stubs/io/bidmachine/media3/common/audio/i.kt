// Stand-in for the media player's speed and pitch (sonic) audio processor; it holds its state only.
package io.bidmachine.media3.common.audio

import java.nio.ByteBuffer
import java.nio.ShortBuffer

class i : f {
    var b: Int = 0
    /** Speed. */
    var c: Float = 0f
    /** Pitch. */
    var d: Float = 0f
    lateinit var e: d_2
    lateinit var f_2: d_2
    lateinit var g: d_2
    lateinit var h: d_2
    lateinit var k: ByteBuffer
    lateinit var l: ShortBuffer
    lateinit var m: ByteBuffer
}
