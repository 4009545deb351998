// Stand-in for the ad SDK's install-referrer worker; it records the thread it ran on.
package io.bidmachine

class c0_2(val owner: Any, val responseCode: Int) : Runnable {
    /** The thread [run] ran on, null before it runs. */
    @Volatile
    var thread: Thread? = null

    override fun run() {
        thread = Thread.currentThread()
        last = this
    }

    companion object {
        /** The worker that ran last. */
        @Volatile
        @JvmStatic
        var last: c0_2? = null
    }
}
