// Stand-in for the task library's shared executors: both run work directly on the calling thread.
package shared

import java.util.concurrent.Executor

object TaskExecutors {
    @JvmField
    val continuationExecutor: Executor = Executor { it.run() }

    @JvmField
    val listenerExecutor: Executor = Executor { it.run() }
}
