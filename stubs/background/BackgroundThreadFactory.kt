// Stand-in for the messaging plugin's factory of background (daemon) threads.
package background

import java.util.concurrent.ThreadFactory

class BackgroundThreadFactory : ThreadFactory {
    /** Flavour of the threads; 0 is the default. */
    var variant: Int = 0

    override fun newThread(r: Runnable): Thread = Thread(r).apply { isDaemon = true }
}
