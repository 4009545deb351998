// Stand-in for the ad SDK's logger.
package io.bidmachine.core

import android.util.Log
import io.bidmachine.c_2

object a_2 {
    @JvmStatic
    fun b(tag: String, message: c_2) {
        Log.d(tag, message.toString())
    }
}
