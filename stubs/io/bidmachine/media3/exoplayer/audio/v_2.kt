// Stand-in for the media player's audio renderer and its event dispatcher (handler a, events it ran).
package io.bidmachine.media3.exoplayer.audio

import android.os.Handler

class v_2(val D0: EventDispatcher) {
    class EventDispatcher(val a: Handler?) {
        /** The (kind, value) events dispatched so far. */
        val events = ArrayList<Pair<Int, Any?>>()
    }
}
