// Stand-in for the media player's posted audio event: on run it hands its kind and error to the
// dispatcher.
package io.bidmachine.media3.exoplayer.audio

class f(val dispatcher: v_2.EventDispatcher, val error: Exception, val kind: Int) : Runnable {
    override fun run() {
        dispatcher.events.add(kind to error)
    }
}
