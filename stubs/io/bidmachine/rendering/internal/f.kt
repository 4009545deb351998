// Stand-in for the renderer's coroutine dispatchers: hands back the contexts it was given.
package io.bidmachine.rendering.internal

import kotlin.coroutines.CoroutineContext

class f(private val background: CoroutineContext, private val ui: CoroutineContext) {
    fun c(): CoroutineContext = background

    fun d(): CoroutineContext = ui
}
