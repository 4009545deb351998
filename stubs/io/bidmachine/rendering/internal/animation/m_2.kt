// Stand-in for the renderer's ad-form start block.
package io.bidmachine.rendering.internal.animation

import io.bidmachine.rendering.internal.adform.a_2
import kotlinx.coroutines.CoroutineScope

class m_2(
    @JvmField val adView: a_2,
    completion: kotlin.coroutines.Continuation<Any?>?
) : suspend (CoroutineScope) -> Any? {
    /**
     * Returns Unit at once and starts nothing on the ad view.
     */
    override suspend fun invoke(p1: CoroutineScope): Any? = Unit
}
