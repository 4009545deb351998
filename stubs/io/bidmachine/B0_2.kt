// Stand-in for the ad SDK's static helpers: showing a dialog (it keeps the last request) and turning a
// message into a plain map.
package io.bidmachine

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import io.bidmachine.rendering.model.X_2

object B0_2 {
    /** The context and parameters of the last dialog shown. */
    @JvmField
    var lastDialog: Pair<Context, X_2?>? = null

    @JvmStatic
    fun y(context: Context, dialogParams: X_2?) {
        lastDialog = context to dialogParams
    }

    /** The message's data as a plain map. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun w(message: RemoteMessage): Map<String, Any?> =
        message.bundle.keySet().associateWith { message.bundle.get(it) }
}
