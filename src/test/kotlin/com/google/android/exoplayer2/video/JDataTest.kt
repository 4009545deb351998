/*
 * Drives one helper type, built from different first arguments plus a trailing 0, through four
 * roles: finishing an HLS period once its wrappers are prepared, folding over lookup keys, serving
 * a single cue, and reading a network config. Each test builds its own instance and checks return
 * values and side effects, such as callback names recorded in order. W enforces call order,
 * because its groups can be read only once per preceding l().
 */
package com.google.android.exoplayer2.video

import io.bidmachine.AdsFormat
import io.bidmachine.NetworkConfig
import io.bidmachine.media3.common.P_2
import io.bidmachine.media3.exoplayer.hls.k
import io.bidmachine.media3.exoplayer.source.h0
import java.util.EnumMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class JDataTest {
    /** A wrapper whose groups may only be read right after [l]. */
    private class W(vararg g: P_2) : k.Wrapper {
        private val groups = h0(*g)
        /**
         * Set by l() and cleared by every read of I, so a second read without a fresh l() fails
         * check with IllegalStateException.
         */
        private var prepared = false
        override val I: h0
            get() = groups.also { check(prepared); prepared = false }
        override fun l() { prepared = true }
    }

    @Test
    fun hlsPeriodBuildsGroupsWhenTheLastWrapperIsPrepared() {
        val calls = ArrayList<String>()
        val cb = object : k.Callback {
            override fun d(period: k) { calls += "d" }
            override fun e(period: k) { calls += "e" }
        }
        // Five distinct groups are split two and three across the wrappers, so the final list also
        // shows they are joined in wrapper order: g0 and g1, then g2 to g4.
        val g = List(5) { P_2() }
        val period = k(cb, 2, arrayOf<k.Wrapper>(W(g[0], g[1]), W(g[2], g[3], g[4])))
        val t = j(period, 0)
        // One v() is expected to leave r at 1, with no groups built and no callback; only the
        // second v(), one per wrapper, builds s and reports d.
        t.v()
        assertEquals(1, period.r)
        assertNull(period.s)
        assertEquals(listOf<String>(), calls)
        t.v()
        val s = period.s!!
        // Rebuilds a list from s's count and indexed getter to compare it with g element by
        // element.
        assertEquals(g, List(s.a) { s.a(it) })
        assertEquals(listOf("d"), calls)
        t.e(object : io.bidmachine.media3.exoplayer.source.c0_2 {})
        assertEquals(listOf("d", "e"), calls)
    }

    @Test
    fun foldCountsMissingKeys() {
        val keys = List(3) { m3.g() }
        // === makes only that exact key instance miss, so the expected 1 counts the single key
        // whose lookup gives null.
        val t = j(object : p3.c_2 { override fun g(key: m3.g) = if (key === keys[1]) null else 1 }, 0)
        assertEquals(1, keys.fold(0 as Any?) { n, key -> t.g(key, null, n) })
    }

    @Test
    fun oneCueIsActiveFromTimeZero() {
        val cue = Any()
        val t = j(listOf(cue), 0)
        // The cue is expected from time 0 on (still at 5000) and not before; its only event time
        // is 0, so index 1 throws and no event follows time 0.
        assertEquals(listOf(cue), t.getCues(0))
        assertEquals(listOf(cue), t.getCues(5000))
        assertEquals(listOf<Any>(), t.getCues(-1))
        assertEquals(1, t.getEventTimeCount())
        assertEquals(0L, t.getEventTime(0))
        assertThrows(IllegalArgumentException::class.java) { t.getEventTime(1) }
        assertEquals(0, t.getNextEventTimeIndex(-5))
        assertEquals(-1, t.getNextEventTimeIndex(0))
    }

    @Test
    fun networkParamsAreReadCopiedAndRemoved() {
        val config = NetworkConfig(networkParams = hashMapOf("k" to "v"))
        val t = j(config, 0)
        assertEquals("v", t.getFromNetworkParams("k"))
        assertNull(t.getFromNetworkParams(null))
        (t.obtainNetworkParams() as HashMap).clear()
        assertEquals(mapOf("k" to "v"), config.networkParams)
        assertEquals("v", t.removeFromNetworkParams("k"))
        assertEquals(mapOf<String, String>(), config.networkParams)
    }

    @Test
    fun mediationConfigsByNameOrFormat() {
        val a = mapOf("a" to "1")
        val b = mapOf("b" to "2")
        val config = object : NetworkConfig(
            typedMediationConfigs = mapOf("banner" to listOf(a, null, b, mapOf("x" to "0")), "video" to listOf(null))) {
            // Drops any map holding "x", so banner keeps a and b once nulls go too, and video's
            // only entry, null, leaves it with nothing.
            override fun prepareTypedMediationConfig(config: Map<String, String>) = config.takeIf { "x" !in it }
        }
        val t = j(config, 0)
        // "video", left empty, and "none", absent, are omitted; an empty name list or only such
        // names give null, not an empty map.
        assertEquals(mapOf("banner" to listOf(a, b)), t.obtainNetworkMediationConfigs("banner", "video", "none"))
        assertNull(t.obtainNetworkMediationConfigs(*arrayOf<String>()))
        assertNull(t.obtainNetworkMediationConfigs("video", "none"))
        assertEquals(EnumMap(mapOf(AdsFormat.Banner to listOf(a, b))),
            t.obtainNetworkMediationConfigs(AdsFormat.Banner, AdsFormat.Interstitial))
    }
}
