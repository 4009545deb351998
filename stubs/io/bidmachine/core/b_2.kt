// Stand-in for the ad SDK's result callback; it receives the tracking error or null.
package io.bidmachine.core

interface b_2 {
    fun f(cause: Any?)
}
