// Stand-in for the ad SDK's converter from protocol event tasks to the rendering listener's model.
package N0

object g {
    /** The tasks as a new list, in the same order. */
    @JvmStatic
    fun f(tasks: List<*>): List<*> = ArrayList(tasks)
}
