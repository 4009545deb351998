/*
 * Tests TaskHolder in further roles, each built through its own constructor and read back through
 * its state or holder field. The roles are a timestamp store over shared preferences, a SQLite row
 * helper, a night-mode check, a run loop's uncaught-error handler, a token request continuation
 * over FirebaseInstanceId, a crash event that waits for an analytics echo, and a per-view
 * animation runner. The collaborators are small local fakes that record what reaches them.
 */
package app.firebase

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.collection.ArrayMap
import async.QueueExecutor
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import events.EventHandler
import io.bidmachine.rendering.internal.f
import io.bidmachine.rendering.internal.animation.a_2
import io.bidmachine.rendering.internal.state.b_2
import io.bidmachine.rendering.model.g
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import shared.IdResult
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class TaskHolderStorageAndEventsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun clearPreferencesWipesStoredAndCachedTimestamps() {
        // recordTimestamp writes the key "a@b|S|cre" to the preferences file and keeps an entry in
        // the ArrayMap state; clearPreferences must empty both.
        val t = TaskHolder(app as Context)
        t.recordTimestamp("a@b")
        val prefs = app.getSharedPreferences("com.google.android.gms.appid", 0)
        assertTrue(prefs.contains("a@b|S|cre"))
        t.clearPreferences()
        assertTrue(prefs.all.isEmpty())
        assertTrue((t.state as ArrayMap<*, *>).isEmpty())
    }

    @Test
    fun sqlHelperVisitsRowsMapsTheFirstAndBindsArguments() {
        // A null path gives an in-memory database that lives until close.
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE t(x INTEGER)")
        val t = TaskHolder(db, "SELECT x FROM t ORDER BY x")
        // On an empty table queryFirstRow returns null without a row to map; after the insert
        // forEachRow visits rows in query order and returns the count 3.
        assertNull(t.queryFirstRow { it.getLong(0) })
        db.execSQL("INSERT INTO t VALUES (1), (2), (3)")
        val seen = ArrayList<Long>()
        assertEquals(3, t.forEachRow { seen += it.getLong(0) })
        assertEquals(listOf(1L, 2L, 3L), seen)
        assertEquals(1L, t.queryFirstRow { it.getLong(0) })
        // With 1 bound to the placeholder by setTable, x > 1 matches 2 and 3, hence the count 2.
        assertEquals(2, TaskHolder(db, "SELECT x FROM t WHERE x > ?").apply { setTable(1) }.forEachRow { })
        db.close()
    }

    @Test
    @Config(qualifiers = "night")
    fun nightModeFollowsTheConfiguration() {
        assertTrue(TaskHolder(Robolectric.buildActivity(Activity::class.java).setup().get()).isNightMode())
        RuntimeEnvironment.setQualifiers("notnight")
        // A fresh activity is built after the switch so it is created under the notnight
        // configuration.
        assertFalse(TaskHolder(Robolectric.buildActivity(Activity::class.java).setup().get()).isNightMode())
    }

    @Test
    fun runLoopErrorIsLoggedRethrownOnTheMainLooperAndStopsTheLoop() {
        val logged = ArrayList<Pair<String, Throwable>>()
        val logger = object : io.bidmachine.rendering.internal.deeplinkprocessor.b_2 {
            override fun k(message: String, e: Throwable) { logged += message to e }
        }
        // Records each call to k with its message and exception so the test can inspect them.
        val t = TaskHolder(support.ArgsHolder(0).apply { primary = app }, logger)
        val e = IllegalStateException("boom")
        // One handleException call logs once, shuts down the QueueExecutor in holder and posts a
        // rethrow to the main looper; idling the looper surfaces it as a RuntimeException whose
        // cause is the original.
        t.handleException(e)
        assertTrue(logged.single().first.startsWith("Uncaught exception in Firebase Database runloop (22.0.1)."))
        assertSame(e, logged.single().second)
        assertTrue((t.holder as QueueExecutor).isShutdown)
        val posted = assertThrows(RuntimeException::class.java) { shadowOf(Looper.getMainLooper()).idle() }
        assertSame(e, posted.cause)
    }

    @Test
    fun tokenRequestsUseTheCacheOrShareOnePendingRpc() {
        // A single-thread pool runs the continuation that stores the finished token; the RPC
        // lambda counts its calls and always hands back the same pending task.
        val pool = ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, LinkedBlockingQueue())
        val rpc = TaskCompletionSource<Any?>()
        var calls = 0
        val id = FirebaseInstanceId(Executor { it.run() }, { _, _, _, _ -> calls++; rpc.task }, FirebaseInstanceId.Requests(pool), "sub")
        id.tokens["c" to "s"] = FirebaseInstanceId.Token("cached")
        val any = Tasks.forResult<Any?>(null)
        // The pair ("c", "s") is already cached, so its result is ready at once without an RPC.
        assertEquals("cached", ((TaskHolder(id, "c", "s", 14).then(any) as Task<*>).result as IdResult).token)
        val first = TaskHolder(id, "e", "s", 14).then(any) as Task<*>
        // Two requests for ("e", "s") share one pending task, stored under an android.util.Pair
        // key, and cost a single RPC.
        assertSame(first, TaskHolder(id, "e", "s", 14).then(any))
        assertSame(first, id.e.pending[android.util.Pair("e", "s")])
        assertEquals(1, calls)
        rpc.setResult("tok")
        // shutdown lets the queued continuation finish and awaitTermination waits for it, so the
        // cache, newToken and the emptied pending map can be checked on this thread.
        pool.shutdown()
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS))
        assertEquals("tok", (first.result as IdResult).token)
        assertEquals("tok" to "tok", id.tokens["e" to "s"]!!.token to id.newToken)
        assertTrue(id.e.pending.isEmpty())
    }

    @Test
    fun crashEventWaitsForTheAnalyticsEcho() {
        var echo = "_ae"
        lateinit var t: TaskHolder
        t = TaskHolder(object : EventHandler(null, 0) {
            // The handler answers each error with an event named by echo; "_ae" ends the wait as
            // received, while any other name leaves it to time out.
            override fun onMraidError(extras: Bundle) = t.onEvent(null, echo)
        })
        t.onMraidError(Bundle())
        assertNull(t.state)
        echo = "other"
        t.onMraidError(Bundle())
        assertNull(t.state)
        val logs = ShadowLog.getLogsForTag("FirebaseCrashlytics").map { it.msg }
        assertEquals(
            listOf(
                "Awaiting app exception callback from Analytics...",
                "App exception callback received from Analytics listener.",
                "Awaiting app exception callback from Analytics...",
                "Timeout exceeded while awaiting app exception callback from Analytics listener."
            ),
            logs.filterNot { it.startsWith("Logging event _ae to Firebase Analytics with params") }
        )
        // Each onMraidError logs the _ae event once, whether or not the echo matched.
        assertEquals(2, logs.count { it.startsWith("Logging event _ae") })
    }

    @Test
    fun animationsAreKeptPerViewAndRepeatStepsRunOnTheUiContext() = runBlocking {
        var onUi = 0
        val ui = object : CoroutineDispatcher() {
            // Counts dispatches and runs the block inline, so every step has finished before
            // runBlocking reaches the next line.
            override fun dispatch(context: CoroutineContext, block: Runnable) { onUi++; block.run() }
        }
        val calls = ArrayList<String>()
        val anim = object : a_2 {
            override fun b(view: View, path: g?) { calls += "b" }
            override fun c(view: View, anim: g?, start: Runnable?, complete: Runnable?, isAnimate: Boolean) {
                calls += "c$isAnimate"
            }
        }
        val t = TaskHolder(b_2(EmptyCoroutineContext), f(EmptyCoroutineContext, ui))
        val v = View(app).apply { id = 7 }
        val start = Runnable { calls += "start" }
        val done = Runnable { calls += "done" }
        // No animation is stored for view id 7 yet, so start and done run directly.
        t.runAnimationIfPresent(v, null, true, false, start, done)
        // This only stores anim under id 7. The two later runs each call b, then c with their
        // isAnimate flag. By then the dispatcher has counted 2, and animatePhase adds one more.
        t.runAnimation(v, anim, null, true)
        assertSame(anim, (t.state as Map<*, *>)[7])
        t.runAnimationIfPresent(v, null, true, true, start, done)
        t.runAnimationAndFinish(v, null, false, start, done)
        assertEquals(listOf("start", "done", "b", "ctrue", "b", "cfalse"), calls)
        assertEquals(2, onUi)
        t.animatePhase(io.bidmachine.rendering.internal.a_2(), null, null)
        assertEquals(3, onUi)
    }
}
