// Stand-in for the document database's single-threaded worker queue.
package async

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AsyncQueue {
    /** Delayed tasks scheduled on this queue. */
    val delayedTasks: MutableList<Any> = ArrayList()

    @Volatile
    private var thread: Thread? = null

    /** Runs work on the queue's worker thread. */
    val executor: ExecutorService =
        Executors.newSingleThreadExecutor { r -> Thread(r).also { it.isDaemon = true; thread = it } }

    /** Throws IllegalStateException unless called on the worker thread. */
    fun verifyIsCurrentThread() {
        check(Thread.currentThread() === thread) { "Not on the queue's worker thread" }
    }
}
