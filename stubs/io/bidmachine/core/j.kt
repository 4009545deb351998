// Stand-in for the ad SDK's choice of context for a dialog: the context it is given.
package io.bidmachine.core

import android.content.Context
import io.bidmachine.iab.mraid.x_2

object j {
    @JvmStatic
    fun c(context: Context, view: x_2): Context = context
}
