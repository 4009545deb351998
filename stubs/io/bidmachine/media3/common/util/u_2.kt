// Stand-in for the media player's device facts: the SDK level, settable to act as another level.
package io.bidmachine.media3.common.util

import android.os.Build

object u_2 {
    @JvmField
    var a: Int = Build.VERSION.SDK_INT
}
