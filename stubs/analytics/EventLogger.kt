// Stand-in for the crash reporter's analytics event logger.
package analytics

import android.os.Bundle

interface EventLogger {
    /** Logs one app-exception event with its parameters. */
    fun onMraidError(extras: Bundle)
}
