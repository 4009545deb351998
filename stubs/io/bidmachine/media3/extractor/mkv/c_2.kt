// Stand-in for the media player's Matroska extractor state. The timecode scaling (j), the scratch
// fill (h), the varint reader and the scratch bytes work for real; samples read (k) and committed
// (f) are recorded.
package io.bidmachine.media3.extractor.mkv

import android.util.SparseArray
import io.bidmachine.media3.common.D_2
import io.bidmachine.media3.extractor.j as Input
import io.bidmachine.media3.extractor.q_2

class c_2 {
    lateinit var e0: Output
    @JvmField val b = VarintReader()
    /** Tracks by track number. */
    @JvmField val c = SparseArray<b_2>()
    /** Block header scratch. */
    @JvmField val i = Bytes(4)
    /** Seek entry id scratch. */
    @JvmField val k = Bytes(4)
    /** Block additional data. */
    @JvmField val p = Bytes(0)
    /** The track entry being read. */
    lateinit var x: b_2
    /** Cue times. */
    lateinit var F: B1.f
    /** Cue cluster positions. */
    lateinit var G: B1.f
    /** Sample sizes of the current block. */
    @JvmField var O = IntArray(0)
    @JvmField var d = false
    @JvmField var y = false
    @JvmField var B = false
    @JvmField var H = false
    @JvmField var T = false
    @JvmField var s = -1L
    @JvmField var r = -1L
    @JvmField var v = -9223372036854775807L
    @JvmField var A = -1L
    @JvmField var C = -1L
    @JvmField var E = 0L
    @JvmField var K = 0L
    @JvmField var L = -9223372036854775807L
    @JvmField var U = -1L
    /** TimecodeScale in nanoseconds (Matroska's default 1 000 000). */
    @JvmField var t = 1_000_000L
    @JvmField var z = -1
    @JvmField var J = 0
    @JvmField var M = 0
    @JvmField var N = 0
    @JvmField var P = 0
    @JvmField var Q = 0
    @JvmField var R = 0
    @JvmField var S = 0
    @JvmField var w: Any? = null

    /** Bytes of each sample [k] read, in order. */
    val samples = ArrayList<ByteArray>()

    /** Samples committed by [f], in order. */
    val committed = ArrayList<Sample>()

    /** Throws unless the element [id] sits inside Cues. */
    fun d(id: Int) {
        if (!::F.isInitialized) throw D_2.a(null, "Element $id must be in a Cues")
    }

    /** Throws unless the element [id] sits inside a TrackEntry. */
    fun e(id: Int) {
        if (!::x.isInitialized) throw D_2.a(null, "Element $id must be in a TrackEntry")
    }

    /** Reads into [i] the bytes missing for it to hold [requiredLength] since its last reset. */
    fun h(input: Input, requiredLength: Int) {
        val scratch = i
        if (scratch.limit >= requiredLength) return
        if (scratch.a.size < requiredLength) {
            scratch.a = scratch.a.copyOf(maxOf(scratch.a.size * 2, requiredLength))
        }
        input.readFully(scratch.a, scratch.limit, requiredLength - scratch.limit, false)
        scratch.limit = requiredLength
    }

    /** A timecode in TimecodeScale units as microseconds. */
    fun j(timecode: Long): Long = timecode * t / 1000

    /** Reads one sample of [size] bytes for [track] and returns its size. */
    fun k(input: Input, track: b_2, size: Int, isBlockGroup: Boolean): Int {
        val data = ByteArray(size)
        input.readFully(data, 0, size, false)
        samples.add(data)
        return size
    }

    /** Commits a sample. */
    fun f(track: b_2, timeUs: Long, flags: Int, size: Int, offset: Int) {
        committed.add(Sample(track, timeUs, flags, size, offset))
    }

    data class Sample(val track: b_2, val timeUs: Long, val flags: Int, val size: Int, val offset: Int)

    interface Output {
        fun i(seekMap: q_2)
    }

    /** Reads EBML variable-length integers. */
    class VarintReader {
        private val scratch = ByteArray(8)

        /** Byte length of the last varint read. */
        var c = 0
            private set

        /**
         * Reads one varint: its length is the position of the first set bit in the lead byte
         * (0x80 one byte ... 0x01 eight). Returns -1 at the end of input when [allowEndOfInput],
         * and -2 when the length exceeds [maximumAllowedLength] or no bit is set.
         */
        fun c(input: Input, allowEndOfInput: Boolean, removeLengthMask: Boolean, maximumAllowedLength: Int): Long {
            if (!input.readFully(scratch, 0, 1, allowEndOfInput)) return -1L
            val lead = scratch[0].toInt() and 0xff
            var length = 1
            while (length <= 8 && (lead and (0x100 shr length)) == 0) length++
            if (length > maximumAllowedLength) return -2L
            if (length > 1) input.readFully(scratch, 1, length - 1, false)
            var value = (if (removeLengthMask) lead and (0x100 shr length).inv() else lead).toLong()
            for (index in 1 until length) {
                value = (value shl 8) or (scratch[index].toLong() and 0xff)
            }
            c = length
            return value
        }
    }

    /** A growable byte buffer with a read position and a fill limit. */
    class Bytes(size: Int) {
        @JvmField var a = ByteArray(size)
        @JvmField var position = 0
        @JvmField var limit = 0

        /** Resets to [limit] bytes from position 0, growing the array if it is smaller. */
        fun C(limit: Int) {
            if (a.size < limit) a = ByteArray(limit)
            position = 0
            this.limit = limit
        }

        fun F(position: Int) {
            this.position = position
        }

        /** Reads a 4-byte unsigned big-endian number at the position and moves past it. */
        fun v(): Long {
            var value = 0L
            repeat(4) { value = (value shl 8) or (a[position++].toLong() and 0xff) }
            return value
        }
    }
}
