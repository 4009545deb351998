// Stand-in for the ad SDK's rendering event listener.
package io.bidmachine.rendering.internal.event

interface a_2 {
    fun invoke(tasks: List<*>?)
}
