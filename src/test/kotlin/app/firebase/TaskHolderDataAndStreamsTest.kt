/*
 * Plain JUnit tests of TaskHolder in its non-Android roles, each built through a different
 * constructor and checked through its state and delegate fields or its return values. The roles
 * covered are subchannel arguments, lazy client creation, media extractor sniffing, delayed-task
 * cancelling, user data to mutation, reference-based document pruning, failed URL tracking and
 * line tokenizing. The Ex and Eof fakes let the sniffing tests choose which extractor accepts the
 * input, and the reader and out fields are the minimal input and output those tests pass along.
 */
package app.firebase

import android.net.Uri
import async.AsyncQueue
import balancer.Attributes
import balancer.SubchannelKeys
import client.FirestoreClientHolder
import io.bidmachine.TrackEventType
import io.bidmachine.media3.datasource.h_2
import io.bidmachine.media3.exoplayer.source.Q_2
import io.bidmachine.media3.exoplayer.source.i0_2
import io.bidmachine.media3.extractor.j
import io.bidmachine.media3.extractor.m_2
import io.bidmachine.media3.extractor.p_2
import io.bidmachine.tracking.d_2
import io.bidmachine.u0_2
import io.bidmachine.utils.a_2
import local.DocumentReference
import local.MemoryStore
import local.MutationQueue
import local.TargetInfo
import model.DocumentKey
import model.ObjectValue
import mutation.FieldMask
import mutation.PatchMutation
import mutation.Precondition
import mutation.SetMutation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import provider.ClientFactory
import shared.KeyReferences
import java.io.BufferedReader
import java.io.EOFException
import java.io.StringReader
import java.util.ArrayDeque
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class TaskHolderDataAndStreamsTest {
    /**
     * Answers every sniff with the fixed [accepts] and counts how often c is called on it, so a
     * test can see which extractor was set up.
     */
    open class Ex(private val accepts: Boolean) : m_2 {
        var inits = 0
        override fun b(input: j): Boolean = accepts
        override fun getSniffFailureDetails(): List<Any?> = listOf("no")
        override fun c(output: Q_2) { inits++ }
    }

    /**
     * Sniffing this one throws EOFException, which the holder is expected to treat as a non-match
     * rather than as a failure.
     */
    class Eof : Ex(false) {
        override fun b(input: j): Boolean = throw EOFException()
    }

    /**
     * Every read on this source returns -1.
     */
    private val reader = h_2 { _, _, _ -> -1 }
    private val out = object : Q_2 {}

    /**
     * findValueForKey returns the value of the row whose first element is OPTION_KEY; toString
     * prints addrs, attrs and customOptions in that order, while a kind-5 holder keeps the default
     * class@hash form.
     */
    @Test
    fun subchannelArgsFindTheOptionAndPrintTheirParts() {
        val key = SubchannelKeys.OPTION_KEY
        val t = TaskHolder(listOf("addr"), Attributes.EMPTY, arrayOf(arrayOf<Any?>("other", 1), arrayOf<Any?>(key, "v")))
        assertEquals("v", t.findValueForKey())
        assertEquals("TaskHolder{addrs=[addr], attrs={}, customOptions=[[other, 1], [$key, v]]}", t.toString())
        assertTrue(TaskHolder(5).toString().startsWith("app.firebase.TaskHolder@"))
    }

    /**
     * The factory runs only on the first ensureClient call and gets the holder's own queue (its
     * state), so the second call keeps the same delegate.
     */
    @Test
    fun clientIsCreatedOnceOnTheHoldersQueue() {
        val queues = ArrayList<AsyncQueue>()
        val t = TaskHolder(ClientFactory { q -> queues.add(q); FirestoreClientHolder() })
        t.ensureClient()
        val client = t.delegate
        t.ensureClient()
        assertEquals(listOf(t.state), queues)
        assertTrue(client is FirestoreClientHolder)
        assertSame(client, t.delegate)
    }

    /**
     * Data length is -1 before any sniff and then tracks the length passed in (100, then 200). The
     * extractors are created once, the rejecting one is never set up, and a lone extractor is set
     * up even though it rejects the sniff.
     */
    @Test
    fun sniffingPicksTheAcceptingExtractorOnceAndTracksThePosition() {
        val rejects = Ex(false)
        val accepts = Ex(true)
        var made = 0
        val t = TaskHolder(p_2 { _, _ -> made++; arrayOf(rejects, accepts) })
        assertEquals(-1L, t.getDataLength())
        t.sniffExtractor(reader, null, null, 100L, 50L, out)
        assertSame(accepts, t.delegate)
        assertEquals(100L, t.getDataLength())
        t.sniffExtractor(reader, null, null, 200L, 50L, out)
        assertEquals(200L, t.getDataLength())
        assertEquals(1, made)
        assertEquals(0, rejects.inits)
        assertEquals(1, accepts.inits)

        val only = object : Ex(false) {}
        TaskHolder(p_2 { _, _ -> arrayOf(only) }).sniffExtractor(reader, null, null, 0L, 1L, out)
        assertEquals(1, only.inits)
    }

    /**
     * The message names the simple class of every extractor tried, and no delegate is kept.
     */
    @Test
    fun noExtractorReadingTheStreamNamesThemAll() {
        val t = TaskHolder(p_2 { _, _ -> arrayOf(Ex(false), Eof()) })
        val e = assertThrows(i0_2::class.java) { t.sniffExtractor(reader, Uri.EMPTY, null, 0L, 1L, out) }
        assertEquals("None of the available extractors (Ex, Eof) could read the stream.", e.message)
        assertNull(t.delegate)
    }

    /**
     * cancel runs on the queue's executor; it cancels the stored future, clears the delegate and
     * removes the holder from delayedTasks.
     */
    @Test
    fun cancelStopsTheFutureAndLeavesTheDelayedList() {
        val queue = AsyncQueue()
        val h = TaskHolder(queue, Runnable {})
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        val future = scheduler.schedule({}, 1, TimeUnit.HOURS)
        h.delegate = future
        queue.delayedTasks.add(h)
        queue.executor.submit { h.cancel() }.get()
        scheduler.shutdownNow()
        assertTrue(future.isCancelled)
        assertNull(h.delegate)
        assertTrue(queue.delayedTasks.isEmpty())
    }

    /**
     * A non-null field mask yields a PatchMutation carrying key, value, mask and precondition; a
     * null mask yields a SetMutation without one.
     */
    @Test
    fun userDataBecomesAPatchWithAMaskAndASetWithout() {
        val v = ObjectValue()
        val mask = FieldMask()
        val k = DocumentKey("a")
        val p = Precondition()
        val patch = TaskHolder(v, mask, listOf<Any>(), 5).toMutation(k, p) as PatchMutation
        assertEquals(listOf(k, v, mask, p), listOf(patch.key, patch.value, patch.mask, patch.precondition))
        val set = TaskHolder(v, null, listOf<Any>(), 5).toMutation(k, p) as SetMutation
        assertEquals(listOf(k, v, p), listOf(set.key, set.value, set.precondition))
    }

    /**
     * Of the removed keys, a is still held by target 1, c by the mutation queue's batch 5, d by
     * the in-memory pins and f by its later addReference, so only b and the limbo-updated e are
     * deleted at commit. Commit also clears state. Removing target t then frees a, which is
     * deleted along with the target entry.
     */
    @Test
    fun referenceDelegateRemovesOnlyUnreferencedDocumentsAtCommit() {
        val (a, b, c, d, e) = listOf("a", "b", "c", "d", "e").map { DocumentKey(it) }
        val f = DocumentKey("f")
        val store = MemoryStore()
        for (k in listOf(a, b, c, d, e, f)) store.documentCache.entries[k] = k.path
        store.targetCache.references.addReference(a, 1)
        store.targetCache.targets["t"] = TargetInfo("t", 1)
        store.mutationQueues["q"] = MutationQueue().apply { batchesByKey.add(DocumentReference(c, 5)) }
        val t = TaskHolder(store)
        t.setInMemoryPins(KeyReferences().apply { addReference(d, 9) })
        t.onTransactionStarted()
        listOf(a, b, c, d, f).forEach(t::removeReference)
        t.addReference(f)
        t.updateLimboDocument(e)
        t.updateLimboDocument(a)
        t.onTransactionCommitted()
        assertEquals(setOf(a, c, d, f), store.documentCache.entries.keys)
        assertNull(t.state)

        t.onTransactionStarted()
        t.removeTarget(TargetInfo("t", 1))
        t.onTransactionCommitted()
        assertEquals(setOf(c, d, f), store.documentCache.entries.keys)
        assertTrue(store.targetCache.targets.isEmpty())
    }

    /**
     * A null error is reported as a new error with the default message; a given error is passed
     * through unchanged, after the urls, the tracker and the number 2.
     */
    @Test
    fun failedUrlTrackingIsReportedWithTheGivenOrADefaultError() {
        val urls = arrayListOf("u")
        val tracker = d_2()
        val t = TaskHolder(urls, tracker, TrackEventType.CLICK, 3)
        t.f(null)
        val report = u0_2.lastFailure!!
        assertEquals(listOf(urls, tracker, 2), report.take(3))
        assertEquals("Failed to track URL", (report[3] as a_2).message)
        val given = a_2("x")
        t.f(given)
        assertSame(given, u0_2.lastFailure!![3])
    }

    /**
     * Queued lines are served first and untrimmed; reader lines come after that, trimmed.
     * hasNextLine may be called repeatedly without consuming anything, and nextToken throws
     * NoSuchElementException once both sources are exhausted.
     */
    @Test
    fun tokenizerServesQueuedLinesThenTrimmedReaderLines() {
        val t = TaskHolder(ArrayDeque(listOf("  queued  ")), BufferedReader(StringReader("first \nsecond\n")))
        assertEquals("  queued  ", t.nextToken())
        assertTrue(t.hasNextLine())
        assertTrue(t.hasNextLine())
        assertEquals("first", t.nextToken())
        assertEquals("second", t.nextToken())
        assertFalse(t.hasNextLine())
        assertThrows(NoSuchElementException::class.java) { t.nextToken() }
    }

    @Test
    fun tokenizerSkipsBlankAndWhitespaceLines() {
        val t = TaskHolder(ArrayDeque(), BufferedReader(StringReader("\n  \t\n\u0001\n x \n\n")))
        assertEquals("x", t.nextToken())
        assertFalse(t.hasNextLine())
    }
}
