// Stand-in for the ad SDK's protocol message granting rendering tasks, with its response.
package io.bidmachine.protobuf.rendering

class RenderingTaskPermission(private val response: Response?) {
    fun getResponse(): Response? = response

    class Response(private val eventTasks: List<*>) {
        fun getEventTasksList(): List<*> = eventTasks
    }
}
