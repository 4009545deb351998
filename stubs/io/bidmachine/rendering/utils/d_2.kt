// Stand-in for the ad SDK's URL openers: each keeps the last request it was given.
package io.bidmachine.rendering.utils

import android.content.Context

class d_2 {
    /** The last (context, url, callback) this opener was asked to open. */
    var last: Triple<Context, String, Any?>? = null

    fun a(context: Context, url: String, callback: Any?) {
        last = Triple(context, url, callback)
    }

    companion object {
        @JvmField
        var a: Any? = null

        @JvmField
        val b = d_2()

        @JvmField
        val c = d_2()

        /** The last (context, url, callback) given to the static opener [b]. */
        @JvmField
        var lastStatic: Triple<Context, String, io.bidmachine.utils.d_2>? = null

        @JvmStatic
        fun b(context: Context, url: String, callback: io.bidmachine.utils.d_2) {
            lastStatic = Triple(context, url, callback)
        }
    }
}
