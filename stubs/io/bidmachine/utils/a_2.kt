// Stand-in for the ad SDK's error value.
package io.bidmachine.utils

class a_2(val message: String?) {
    companion object {
        @JvmStatic
        fun c(message: String): a_2 = a_2(message)
    }
}
