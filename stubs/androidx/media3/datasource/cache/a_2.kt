// Stand-in for the sign-in service's error-log helper.
package androidx.media3.datasource.cache

import android.util.Log

object a_2 {
    /** Logs [prefix] + [message] at error level under [tag]. */
    @JvmStatic
    fun C(prefix: String, message: String, tag: String) {
        Log.e(tag, prefix + message)
    }
}
