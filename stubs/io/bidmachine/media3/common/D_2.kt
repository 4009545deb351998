// Stand-in for the media player's malformed-content error.
package io.bidmachine.media3.common

import java.io.IOException

class D_2(message: String?, cause: Throwable?) : IOException(message, cause) {
    companion object {
        @JvmStatic
        fun a(cause: Throwable?, message: String): D_2 = D_2(message, cause)
    }
}
