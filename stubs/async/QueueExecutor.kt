// Stand-in for the document database's run-loop executor: one worker thread, failures go to the owner.
package async

import app.firebase.TaskHolder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

open class QueueExecutor(
    private val owner: TaskHolder,
    threadFactory: ThreadFactory,
    @JvmField val kind: Int
) : ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), threadFactory) {

    override fun afterExecute(r: Runnable?, t: Throwable?) {
        super.afterExecute(r, t)
        if (t != null) owner.handleException(t)
    }
}
