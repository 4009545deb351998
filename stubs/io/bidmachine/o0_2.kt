// Stand-in for the ad SDK's response cache holder: one shared instance with its lock and list, and
// the cache controls by ads-type name.
package io.bidmachine

import io.bidmachine.protobuf.AdCachePlacementControl

class o0_2 {
    /** Lock for [b]. */
    val a: Any = Any()

    /** The cached responses. */
    val b = ArrayList<AdResponse>()

    companion object {
        private val shared = o0_2()

        /** Cache controls keyed by ads-type name; a miss gives null. */
        @JvmField
        val d = HashMap<String, AdCachePlacementControl?>()

        /** The shared instance. */
        @JvmStatic
        fun a(): o0_2 = shared
    }
}
