// Stand-in for the ad SDK's full-screen ad callback.
package M

import io.bidmachine.AdProcessCallback
import io.bidmachine.unified.f

interface a_2 : f {
    /** The ad's process callback. */
    val a: AdProcessCallback

    fun A()

    fun B(error: io.bidmachine.utils.a_2)
}
