// Stand-in for the renderer's error logger.
package io.bidmachine.rendering.internal.deeplinkprocessor

interface b_2 {
    fun k(message: String, e: Throwable)
}
