// Stand-in for the renderer's coroutine scope.
package io.bidmachine.rendering.internal.state

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class b_2(override val coroutineContext: CoroutineContext) : CoroutineScope
