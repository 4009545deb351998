// Stand-in for the messaging plugin's background service: its queue of early intents and its executor.
package io.flutter.plugins.firebase.messaging

import android.content.Intent
import app.firebase.TaskHolder
import java.util.Collections
import java.util.LinkedList

class FlutterFirebaseMessagingBackgroundService {
    companion object {
        /** Intents received before the background isolate was ready. */
        @JvmField
        val h: MutableList<Intent> = Collections.synchronizedList(LinkedList())

        /** The background executor. */
        lateinit var i: TaskHolder
    }
}
