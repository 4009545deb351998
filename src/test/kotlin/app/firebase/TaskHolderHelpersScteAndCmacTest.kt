/*
 * Tests of TaskHolder's static helpers and of three more roles: coroutine launching on UI and
 * background contexts, an SCTE-35 section reader and AES-CMAC. The Queue dispatcher holds
 * dispatched blocks instead of running them, so a test decides when coroutine code resumes. Track
 * records every track-output call as text for comparison in order. Because the singleton instance
 * and the FIPS flag are static, reset restores both after each test.
 */
package app.firebase

import balancer.Attributes
import balancer.SubchannelKeys
import io.bidmachine.media3.common.util.o_2
import io.bidmachine.media3.common.util.t_2
import io.bidmachine.media3.extractor.H_2
import io.bidmachine.media3.extractor.metadata.scte35.d_2
import io.bidmachine.rendering.internal.adform.a_2
import io.bidmachine.rendering.internal.f
import io.bidmachine.rendering.internal.state.b_2
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.concurrent.ExecutorService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import loader.LoaderState
import local.MemoryStore
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import sg.bigo.ads.n.l
import ts.TrackIds

class TaskHolderHelpersScteAndCmacTest {
    /**
     * Equals Long.MIN_VALUE + 1; assigning it to the adjuster's c drops the timing that c
     * supplied.
     */
    private val unset = -9223372036854775807L

    /** Runs nothing at once: queues every dispatched block. */
    private class Queue : CoroutineDispatcher() {
        val blocks = ArrayList<Runnable>()
        /**
         * Queuing instead of running keeps a coroutine suspended until the test calls run on the
         * stored block.
         */
        override fun dispatch(context: CoroutineContext, block: Runnable) { blocks += block }
    }

    /** Records the calls of a track output as text. */
    private class Track : H_2 {
        val calls = ArrayList<String>()
        override fun c(format: io.bidmachine.media3.common.n_2) { calls += "c(${format.l},${format.m},${format.s})" }
        override fun d(data: o_2, length: Int, sampleDataPart: Int) { calls += "d($length,$sampleDataPart)" }
        override fun b(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: Any?) {
            calls += "b($timeUs,$flags,$size,$offset,$cryptoData)"
        }
    }

    /**
     * Shuts down the executor that getInstance may have created and clears the shared state, so
     * later tests start without a singleton and outside FIPS mode.
     */
    @After
    fun reset() {
        (TaskHolder.instance?.state as? ExecutorService)?.shutdownNow()
        TaskHolder.instance = null
        l.fipsOnly = false
    }

    @Test
    fun formatTaggedJoinsReferrerParts() {
        // Parts are joined around "|T|", and a null part is printed as "null".
        assertEquals("a|T|b|c", TaskHolder.formatTagged("a", "b", "c"))
        assertEquals("null|T|null|utm", TaskHolder.formatTagged(null, null, "utm"))
    }

    @Test
    fun prefixedKeyAppendsTimestampSuffix() {
        assertEquals("a@b|S|cre", TaskHolder.prefixedKey("a@b"))
        assertEquals("null|S|cre", TaskHolder.prefixedKey(null))
    }

    /**
     * The first getInstance call builds a kind-21 holder and caches it in instance. Its
     * uninitialized loader shares the holder's executor, and its delegate is a kind-8 d_2. A
     * preset instance is returned as is, without a new one being built.
     */
    @Test
    fun getInstanceBuildsOneBackgroundHolder() {
        val a = TaskHolder.getInstance()
        assertSame(a, TaskHolder.getInstance())
        assertSame(a, TaskHolder.instance)
        assertEquals(21, a.kind)
        val loader = a.holder as LoaderState
        assertEquals(false, loader.initialized)
        assertTrue(loader.flutterJni != null)
        assertSame(a.state, loader.executorService)
        assertEquals(8, (a.delegate as d_2).kind)
        (a.state as ExecutorService).shutdownNow()
        val preset = TaskHolder(21)
        TaskHolder.instance = preset
        assertSame(preset, TaskHolder.getInstance())
    }

    /**
     * The empty table's options are a zero-length Array<Array<Any?>>, so findValueForKey on it
     * finds nothing and returns null.
     */
    @Test
    fun createEmptyTableHasNoOptions() {
        val t = TaskHolder.createEmptyTable()
        assertSame(Attributes.EMPTY, t.secondary)
        assertEquals("[[Ljava.lang.Object;", t.tertiary!!.javaClass.name)
        @Suppress("UNCHECKED_CAST")
        val rows = t.tertiary as Array<Array<Any?>>
        assertEquals(0, rows.size)
        assertNull(TaskHolder(listOf<Any>(), t.secondary as Attributes, rows).findValueForKey())
    }

    /**
     * With two matching rows the first one, "v", wins.
     */
    @Test
    fun findValueForKeyTakesFirstOptionRow() {
        val key = SubchannelKeys.OPTION_KEY
        val rows = arrayOf(arrayOf<Any?>("other", 1), arrayOf<Any?>(key, "v"), arrayOf<Any?>(key, "w"))
        assertEquals("v", TaskHolder(listOf("x"), Attributes.EMPTY, rows).findValueForKey())
    }

    /**
     * The arguments are checked in order, so each case reports only the first null: addresses,
     * then attrs, then customOptions.
     */
    @Test
    fun kind11RequiresAllPartsInOrder() {
        fun npe(block: () -> Unit) = assertThrows(NullPointerException::class.java, block).message
        assertEquals("addresses are not set", npe { TaskHolder(null, null, null) })
        assertEquals("attrs", npe { TaskHolder(listOf<Any>(), null, null) })
        assertEquals("customOptions", npe { TaskHolder(listOf<Any>(), Attributes.EMPTY, null) })
    }

    /**
     * startAdform dispatches exactly once to the UI dispatcher and only completes, with Unit,
     * after the test runs that queued block.
     */
    @Test
    fun startAdformRunsOnUiContext() {
        val ui = Queue()
        val h = TaskHolder(b_2(Dispatchers.Unconfined + Job()), f(Dispatchers.Unconfined, ui))
        assertEquals(29, h.kind)
        val result = runBlocking {
            val deferred = async(Dispatchers.Unconfined) { TaskHolder.startAdform(h, a_2()) }
            assertEquals(1, ui.blocks.size)
            ui.blocks.removeAt(0).run()
            deferred.await()
        }
        assertSame(Unit, result)
    }

    /**
     * The launch adds one child to the scope's job and queues it on the background dispatcher;
     * running that block finishes the child, so the count drops back to 0.
     */
    @Test
    fun launchStateAnimationStartsChildOnBackgroundContext() {
        val job = Job()
        val background = Queue()
        val h = TaskHolder(b_2(Dispatchers.Unconfined + job), f(background, Dispatchers.Unconfined))
        TaskHolder.launchStateAnimation(h, a_2(), null)
        assertEquals(1, background.blocks.size)
        assertEquals(1, job.children.count())
        background.blocks.single().run()
        assertEquals(0, job.children.count())
    }

    @Test
    fun currentSequenceNumberIsUnknown() {
        assertEquals(-1L, TaskHolder(MemoryStore()).getCurrentSequenceNumber())
    }

    /**
     * Sets the reader up with the adjuster, a track factory that logs its id and type, and
     * TrackIds(5, 1).
     */
    private fun scte35(adjuster: t_2, track: Track): TaskHolder {
        val r = TaskHolder("application/x-scte35")
        r.c(adjuster, { id, type -> track.calls += "track($id,$type)"; track }, TrackIds(5, 1))
        return r
    }

    @Test
    fun scte35ReaderWritesTimedSample() {
        val track = Track()
        val r = scte35(t_2().apply { c = 1000; b = 500 }, track)
        r.a(o_2(ByteArray(10)))
        assertEquals(
            listOf("track(5,5)", "c(video/mp2t,application/x-scte35,${Long.MAX_VALUE})",
                "c(video/mp2t,application/x-scte35,500)", "d(10,0)", "b(1500,1,10,0,null)"),
            track.calls)
    }

    /**
     * An untimed section writes nothing. The first timed one declares the offset, so the next
     * 7-byte section writes only data and a sample at 1500. After c is unset, the 3-byte section
     * is timed at 700, the adjuster's first-sample timestamp.
     */
    @Test
    fun scte35ReaderDropsUntimedAndDeclaresOffsetOnce() {
        val track = Track()
        val adj = t_2()
        val r = scte35(adj, track)
        track.calls.clear()
        r.a(o_2(ByteArray(10)))
        assertEquals(listOf<String>(), track.calls)
        adj.c = 1000; adj.b = 500
        r.a(o_2(ByteArray(10)))
        track.calls.clear()
        r.a(o_2(ByteArray(7)))
        adj.c = unset; adj.firstSampleTimestampUs = 700
        r.a(o_2(ByteArray(3)))
        assertEquals(listOf("d(7,0)", "b(1500,1,7,0,null)", "d(3,0)", "b(700,1,3,0,null)"), track.calls)
    }

    /**
     * Reading a section before c has set the reader up throws NullPointerException.
     */
    @Test
    fun scte35ReaderNeedsInitFirst() {
        assertThrows(NullPointerException::class.java) { TaskHolder("application/x-scte35").a(o_2(ByteArray(1))) }
    }

    /**
     * Each pair of hex digits becomes one byte, so "7d85" gives 0x7d and 0x85.
     */
    private fun hex(s: String) = ByteArray(s.length / 2) { s.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
    private val key = hex("2b7e151628aed2a6abf7158809cf4f3c")
    private val m = hex("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51" +
        "30c81c46a35ce411e5fbc1191a0a52eff69f2445df4f9b17ad2b417be66c3710")

    /**
     * An output length of 8 truncates the tag computed over the first 20 bytes of m.
     */
    @Test
    fun cmacComputesTruncatedTag() {
        assertArrayEquals(hex("7d85449ea6ea19c8"), TaskHolder(key).compute(8, m.copyOf(20)))
    }

    /**
     * The message lengths 0, 16, 40 and 64 cover an empty message, one full block, a partial last
     * block and several full blocks.
     */
    @Test
    fun cmacMatchesRfc4493Vectors() {
        val h = TaskHolder(key)
        assertArrayEquals(hex("bb1d6929e95937287fa37d129b756746"), h.compute(16, ByteArray(0)))
        assertArrayEquals(hex("070a16b46b4d4144f79bdd9dd04a287c"), h.compute(16, m.copyOf(16)))
        assertArrayEquals(hex("dfa66747de9ae63030ca32611497c827"), h.compute(16, m.copyOf(40)))
        assertArrayEquals(hex("51f0bebf7e3b9d92fc49741779363cfe"), h.compute(16, m))
    }

    @Test
    fun cmacRejectsBadKeySizeAndLongOutput() {
        // A 15-byte key is rejected as soon as the holder is built.
        assertThrows(InvalidAlgorithmParameterException::class.java) { TaskHolder(ByteArray(15)) }
        // A 17-byte output length is one over the 16-byte cap and fails with this message.
        val e = assertThrows(InvalidAlgorithmParameterException::class.java) { TaskHolder(key).compute(17, m) }
        assertEquals("outputLength too large, max is 16 bytes", e.message)
    }

    /**
     * The FIPS flag is checked both when the holder is built and on every compute call, so a
     * holder made before the flag was set also refuses.
     */
    @Test
    fun cmacRefusedInFipsMode() {
        val h = TaskHolder(key)
        l.fipsOnly = true
        for (block in listOf({ TaskHolder(key) }, { h.compute(16, m) })) {
            assertEquals("Can not use AES-CMAC in FIPS-mode.",
                assertThrows(GeneralSecurityException::class.java) { block() }.message)
        }
    }
}
