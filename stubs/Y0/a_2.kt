// Stand-in for the ad SDK's conversion of an IAB error to its own error.
package Y0

import io.bidmachine.iab.b_2

object a_2 {
    /** An SDK error carrying the IAB error's message (none for a null error). */
    @JvmStatic
    fun E(error: b_2?): io.bidmachine.utils.a_2 = io.bidmachine.utils.a_2(error?.message)
}
