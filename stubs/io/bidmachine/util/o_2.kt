// Stand-in for the ad SDK's URL normaliser.
package io.bidmachine.util

object o_2 {
    /** The URL without surrounding white space. */
    @JvmStatic
    fun G(url: String): String = url.trim()
}
