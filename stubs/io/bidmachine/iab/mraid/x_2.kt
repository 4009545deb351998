// Stand-in for the IAB rendering library's MRAID view: its context and the activity it sits in
// (null when none).
package io.bidmachine.iab.mraid

import android.content.Context

class x_2(val context: Context, private val activity: Context? = null) {
    fun r(): Context? = activity
}
