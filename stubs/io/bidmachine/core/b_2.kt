// Stand-in for the ad SDK's result callback; it receives a tracking result or null.
package io.bidmachine.core

interface b_2 {
    fun f(task: Any?)
}
