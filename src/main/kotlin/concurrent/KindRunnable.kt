package concurrent

import android.view.View

/**
 * A posted action chosen by [kind]: 15 hides the view [second]; 20 rethrows the error [second]
 * with the message [first] on the thread that runs it.
 */
class KindRunnable(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            15 -> (second as View).visibility = View.GONE
            20 -> throw RuntimeException(first as String, second as Throwable)
        }
    }
}
