// Stand-in for the ad SDK's URL-tracking reporter; it keeps the last failure reported.
package io.bidmachine

import io.bidmachine.tracking.d_2
import io.bidmachine.utils.a_2

object u0_2 {
    /** The last failure: URLs, tracker, action value and error. */
    @JvmField
    var lastFailure: List<Any?>? = null

    @JvmStatic
    fun e(urls: ArrayList<*>, tracker: d_2, action: Int, error: a_2) {
        lastFailure = listOf(urls, tracker, action, error)
    }
}
