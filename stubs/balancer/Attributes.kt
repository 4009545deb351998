// Stand-in for the load balancer's immutable attribute set.
package balancer

class Attributes(val data: Map<String, Any?>) {
    override fun toString(): String = data.toString()

    companion object {
        /** The set with no attributes. */
        @JvmField
        val EMPTY = Attributes(emptyMap())
    }
}
