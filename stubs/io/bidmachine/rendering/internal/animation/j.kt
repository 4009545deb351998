// Stand-in for the renderer's phase-animation block.
package io.bidmachine.rendering.internal.animation

import app.firebase.TaskHolder
import io.bidmachine.rendering.internal.a_2
import io.bidmachine.rendering.model.g
import kotlinx.coroutines.CoroutineScope

class j(
    @JvmField val animator: TaskHolder,
    @JvmField val phase: a_2,
    @JvmField val path: g?,
    @JvmField val jsPhase: io.bidmachine.rendering.internal.j?,
    completion: kotlin.coroutines.Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The body is empty here, so no phase animation runs.
     */
    override suspend fun invoke(p1: CoroutineScope) {
    }
}
