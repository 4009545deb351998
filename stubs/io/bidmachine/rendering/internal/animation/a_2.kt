// Stand-in for the renderer's view animation.
package io.bidmachine.rendering.internal.animation

import android.view.View
import io.bidmachine.rendering.model.g

interface a_2 {
    /** Prepares or applies the animation on [view]. */
    fun b(view: View, path: g?)

    /** Runs the animation, calling [start] and [complete]. */
    fun c(view: View, path: g?, start: Runnable?, complete: Runnable?, isAnimate: Boolean)
}
