// Stand-in for the crash reporter's analytics bridge: forwards events to the analytics side it was built
// with, and as a task continuation hands on the task's result.
package events

import analytics.EventLogger
import android.os.Bundle
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

open class EventHandler(@JvmField val owner: Any?, @JvmField val kind: Int) : Continuation<Any?, Any?>, EventLogger {
    override fun then(task: Task<Any?>): Any? = task.result

    override fun onMraidError(extras: Bundle) {
        (owner as? EventLogger)?.onMraidError(extras)
    }
}
