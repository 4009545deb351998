// Stand-in for the renderer's state-animation block.
package io.bidmachine.rendering.internal.animation

import app.firebase.TaskHolder
import io.bidmachine.rendering.internal.adform.a_2
import io.bidmachine.rendering.internal.controller.g
import kotlinx.coroutines.CoroutineScope

class o_2(
    @JvmField val animator: TaskHolder,
    @JvmField val adView: a_2,
    @JvmField val path: io.bidmachine.rendering.model.g?,
    @JvmField val animateProgress: g?,
    @JvmField val triggerProgress: g?,
    completion: kotlin.coroutines.Continuation<Any?>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The body is empty here, so no state animation runs and neither progress is used.
     */
    override suspend fun invoke(p1: CoroutineScope) {
    }
}
