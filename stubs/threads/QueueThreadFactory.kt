// Stand-in for the document database's run-loop thread factory.
package threads

import app.firebase.TaskHolder
import java.util.concurrent.ThreadFactory

class QueueThreadFactory(@JvmField val owner: TaskHolder, @JvmField val kind: Int) : ThreadFactory {
    override fun newThread(r: Runnable): Thread = Thread(r).apply { isDaemon = true }
}
