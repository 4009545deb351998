// Stand-in for the holder of the application context.
package io.bidmachine.media3.common.audio

import android.content.Context

object b_2 {
    lateinit var b: Context
}
