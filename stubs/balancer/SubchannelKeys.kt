// Stand-in for the load balancer's custom-option key.
package balancer

object SubchannelKeys {
    /** A unique key, equal only to itself. */
    @JvmField
    val OPTION_KEY: Any = Any()
}
