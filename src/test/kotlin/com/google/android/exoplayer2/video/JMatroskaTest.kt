/*
 * Feeds element starts, unsigned values and binary bodies to a j wrapped around a c_2 from the mkv
 * package, then inspects that c_2's and the track's fields directly. Every test shares one setup:
 * one track registered under number 1, and every seek map the output receives recorded in order.
 * Blocks are built from a hex header plus counting filler, so each test spells out only the header
 * bytes it cares about. Failures are matched by their exact D_2 message.
 */
package com.google.android.exoplayer2.video

import io.bidmachine.media3.common.D_2
import io.bidmachine.media3.datasource.h_2
import io.bidmachine.media3.extractor.mkv.b_2
import io.bidmachine.media3.extractor.mkv.c_2
import io.bidmachine.media3.extractor.q_2
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import io.bidmachine.media3.extractor.j as Input

@RunWith(RobolectricTestRunner::class)
class JMatroskaTest {
    private val seekMaps = ArrayList<q_2>()
    private val track = b_2().apply { Z = Any() }
    private val ex = c_2().apply {
        e0 = object : c_2.Output {
            override fun i(seekMap: q_2) {
                seekMaps += seekMap
            }
        }
        // Registered under 1, so blocks whose first byte is 81 find this track, while 82 names a
        // track that is not registered.
        c.put(1, track)
    }
    private val reader = j(ex, 0)

    /**
     * Parses space-separated hex pairs; values above 7F wrap to negative bytes, so FF becomes -1.
     */
    private fun hex(s: String) = s.split(' ').map { it.toInt(16).toByte() }.toByteArray()

    private fun input(bytes: ByteArray): Input {
        var pos = 0
        // Each read copies at most len bytes from pos and returns -1 once every byte is used.
        return Input(h_2 { buf, off, len ->
            if (pos == bytes.size) -1
            else minOf(len, bytes.size - pos).also { bytes.copyInto(buf, off, pos, pos + it); pos += it }
        }, 0, bytes.size.toLong())
    }

    /** Reads block [id] of [size] bytes: [head] then filler; returns its input. */
    private fun block(id: Int, head: String, size: Int): Input {
        val h = hex(head)
        // Filler counts up 0, 1, 2 and pads the input to exactly size bytes; a head longer than
        // size gives a negative array size and throws.
        return input(h + ByteArray(size - h.size) { it.toByte() }).also { reader.m(id, size, it) }
    }

    /**
     * Only the first N entries of O belong to the current block.
     */
    private fun sizes() = ex.O.copyOf(ex.N).toList()

    private fun rejects(message: String, call: () -> Unit) {
        assertEquals(message, assertThrows(D_2::class.java) { call() }.message)
    }

    @Test
    fun trackEntryStartsWithDefaults() {
        ex.w = "w"
        reader.D(174, 0, 0)
        val t = ex.x
        assertEquals(listOf(1000, 200, 8000, 1, -1, -1, 0), listOf(t.D, t.E, t.S, t.Q, t.R, t.n, t.s))
        assertEquals(listOf(-1f, -1f, 0f), listOf(t.F, t.O, t.u))
        assertEquals("eng", t.Y)
        assertTrue(t.X)
        assertSame("w", t.a)
        reader.D(20533, 0, 0)
        reader.D(21968, 0, 0)
        assertTrue(t.i && t.z)
    }

    @Test
    fun segmentCuesAndClusterStartsResetState() {
        reader.D(408125543, 10, 20)
        // A second start at the same position 10 is accepted and replaces r with 30; the rejection
        // test shows a different position throws.
        reader.D(408125543, 10, 30)
        assertEquals(10L to 30L, ex.s to ex.r)
        val old = B1.f(0, 1)
        ex.F = old
        ex.G = old
        reader.D(475249515, 0, 0)
        assertNotSame(old, ex.F)
        // Both lists are expected to be replaced with new, separate instances.
        assertNotSame(ex.F, ex.G)
        ex.T = true; ex.U = 5; ex.H = true; ex.z = 5; ex.A = 5
        reader.D(160, 0, 0)
        reader.D(187, 0, 0)
        reader.D(19899, 0, 0)
        assertEquals(listOf(false, 0L, false, -1, -1L), listOf(ex.T, ex.U, ex.H, ex.z, ex.A))
    }

    @Test
    fun clusterStartEmitsSeekMapOnceUnlessCuesPending() {
        ex.v = 123
        reader.D(524531317, 0, 0)
        // The repeated start adds no second seek map.
        reader.D(524531317, 0, 0)
        assertEquals(listOf(123L), seekMaps.map { it.durationUs })
        ex.y = false; ex.d = true; ex.C = 5
        // With y false, d true and C at 5, a start is expected to set B and emit no seek map.
        reader.D(524531317, 0, 0)
        assertTrue(ex.B)
        assertFalse(ex.y)
        assertEquals(1, seekMaps.size)
    }

    @Test
    fun blockWithoutLacingCommitsOneSampleAndUnknownTrackIsSkipped() {
        // Four header bytes leave 96 for the single sample, which is committed at time 1000 with
        // flags 1; d is expected to reach the full 100.
        assertEquals(100L, block(163, "81 00 01 80", 100).d)
        assertEquals(listOf(96), sizes())
        assertEquals(listOf(c_2.Sample(track, 1000, 1, 96, 0)), ex.committed)
        assertEquals(0, ex.J)
        // Track 2 is not registered, so this 50-byte block commits nothing, though d still reaches
        // 50.
        assertEquals(50L, block(163, "82", 50).d)
        assertEquals(1, ex.committed.size)
        assertEquals(0, ex.J)
    }

    @Test
    fun xiphLacing() {
        block(163, "81 FF FE 02 02 FF FF 0A 14", 1000)
        // After the 9 header bytes 991 remain: FF FF 0A sums to 255 + 255 + 10 = 520, 14 is 20,
        // and the last frame takes the rest, 991 - 540 = 451.
        assertEquals(listOf(520, 20, 451), sizes())
        assertEquals(listOf(-2000L to 0, -2000L to 0, -2000L to 0), ex.committed.map { it.timeUs to it.flags })
    }

    @Test
    fun fixedLacingDropsRemainderAndSpacesTimes() {
        track.f = 33_333_333
        // 91 bytes follow the 5-byte header; three frames of 30 leave 1 byte over, so d stops at 5
        // + 90 = 95.
        assertEquals(95L, block(163, "81 00 0A 04 02", 96).d)
        assertEquals(listOf(30, 30, 30), sizes())
        // Times start at 10000 and step by 33333, that is 33_333_333 / 1000 with the fraction
        // dropped.
        assertEquals(listOf(10000L, 43333L, 76666L), ex.committed.map { it.timeUs })
    }

    @Test
    fun ebmlLacingInBlockGroupReadsWithoutCommit() {
        block(161, "81 00 00 06 02 40 0A C0", 50)
        // 42 bytes follow the 8-byte header; the first size is 10, C0 is a delta of +1 giving 11,
        // and the last frame takes the remaining 21.
        assertEquals(listOf(10, 11, 21), ex.samples.map { it.size })
        assertTrue(ex.committed.isEmpty())
        assertEquals(2, ex.J)
    }

    @Test
    fun trackBinaryElementsKeepTheirBytes() {
        ex.x = track
        reader.m(18402, 2, input(hex("AB CD")))
        assertArrayEquals(hex("AB CD"), track.k!!.key)
        assertEquals(1, track.k!!.mode)
        for ((id, field) in listOf(16981 to { track.j }, 25506 to { track.l }, 30322 to { track.x })) {
            reader.m(id, 2, input(hex("01 02")))
            assertArrayEquals(hex("01 02"), field())
        }
        val other = input(hex("05 06"))
        // With h unset, this body is expected to be skipped: P stays null while d still reaches 2.
        reader.m(16877, 2, other)
        assertNull(track.P)
        assertEquals(2L, other.d)
        track.h = 1685485123
        reader.m(16877, 2, input(hex("05 06")))
        assertArrayEquals(hex("05 06"), track.P)
    }

    @Test
    fun seekEntryIdAndBlockAdditions() {
        reader.m(21419, 2, input(hex("12 34")))
        // 12 34 read big-endian is 18 * 256 + 52 = 4660.
        assertEquals(4660, ex.z)
        val outside = input(hex("07 08"))
        reader.m(165, 2, outside)
        // Without the state set below, the body is left unread and d stays 0.
        assertEquals(0L, outside.d)
        ex.J = 2; ex.P = 1; ex.S = 4; track.c = "V_VP9"
        reader.m(165, 2, input(hex("07 08")))
        assertArrayEquals(hex("07 08"), ex.p.a)
        ex.S = 3
        val skipped = input(hex("09 0A"))
        // With S at 3 instead of 4 the same body is skipped: d reaches 2 and p.a keeps the earlier
        // bytes.
        reader.m(165, 2, skipped)
        assertEquals(2L, skipped.d)
        assertArrayEquals(hex("07 08"), ex.p.a)
    }

    @Test
    fun unsignedIntElementsSetTrackAndExtractorState() {
        ex.x = track
        for ((v, y) in listOf(1 to 2, 0 to 0, 3 to 1, 15 to 3, 7 to 3)) {
            reader.r(21432, v.toLong())
            assertEquals(y, track.y)
        }
        ex.s = 4000
        reader.r(21420, 100)
        reader.r(2807729, 2_000_000)
        reader.r(231, 5)
        // A is s plus the value, 4000 + 100; E is 5 * 2_000_000 / 1000 = 10000.
        assertEquals(4100L to 10000L, ex.A to ex.E)
        reader.D(475249515, 0, 0)
        reader.D(187, 0, 0)
        reader.r(241, 100)
        reader.r(241, 200)
        // Only the first of the two values after D(187) is kept, and H is set.
        assertEquals(1 to 100L, ex.G.size to ex.G[0])
        assertTrue(ex.H)
        reader.r(21945, 1)
        reader.r(136, 1)
        reader.r(30321, 2)
        reader.r(21946, 16)
        reader.r(21946, 2)
        assertEquals(listOf(2, 2, 6), listOf(track.C, track.t, track.B))
        assertTrue(track.X)
        reader.r(21947, 2)
        assertEquals(true to 0, track.z to track.A)
        reader.r(21947, 1)
        assertEquals(1, track.A)
    }

    @Test
    fun malformedContentIsRejected() {
        reader.D(408125543, 10, 20)
        rejects("Multiple Segment elements not supported") { reader.D(408125543, 11, 20) }
        // A 00 byte has no set bit to mark a varint length.
        rejects("No valid varint length mask found") { block(163, "81 00 00 06 02 00", 20) }
        ex.J = 0
        // The eight-byte size 01 followed by seven FF bytes is far beyond int range.
        rejects("EBML lacing sample size out of range.") { block(163, "81 00 00 06 02 01 FF FF FF FF FF FF FF", 40) }
        rejects("Unexpected id: 999") { reader.m(999, 0, input(ByteArray(0))) }
    }

    @Test
    fun unsupportedEncodingValuesAreRejected() {
        for ((id, v) in listOf(17143 to 1L, 17029 to 1L, 17029 to 2L, 20529 to 0L, 20530 to 1L, 16980 to 3L, 18401 to 5L, 18408 to 1L)) {
            reader.r(id, v)
        }
        for ((id, message) in listOf(
            17143 to "EBMLReadVersion 2", 17029 to "DocTypeReadVersion 0", 17029 to "DocTypeReadVersion 3",
            20529 to "ContentEncodingOrder 1", 20530 to "ContentEncodingScope 0", 16980 to "ContentCompAlgo 0",
            18401 to "ContentEncAlgo 0", 18408 to "AESSettingsCipherMode 0",
        )) {
            // The value is taken from the message's last word, so each id is called with the
            // number its message names.
            rejects("$message not supported") { reader.r(id, message.substringAfter(' ').toLong()) }
        }
    }
}
