// Stand-in for the media player's assertion and logging helpers.
package io.bidmachine.media3.common.util

import android.util.Log

object a_2 {
    /** Returns [reference], or throws IllegalStateException when it is null. */
    @JvmStatic
    fun <T> j(reference: T?): T = reference ?: throw IllegalStateException()

    /** Throws IllegalArgumentException when [expression] is false. */
    @JvmStatic
    fun c(expression: Boolean) {
        if (!expression) throw IllegalArgumentException()
    }

    /** Throws IllegalStateException when [expression] is false. */
    @JvmStatic
    fun i(expression: Boolean) {
        if (!expression) throw IllegalStateException()
    }

    /** Logs an error with its cause. */
    @JvmStatic
    fun o(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
