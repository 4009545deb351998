// Stand-in for the media player's track id generator.
package ts

class TrackIds(private val firstTrackId: Int = 0, private val increment: Int = 1) {
    private var initialized = false

    /** The current id. */
    var trackId: Int = firstTrackId
        private set

    /** Moves to the next id; the first call gives the first id. */
    fun generateNewId() {
        trackId = if (initialized) trackId + increment else firstTrackId
        initialized = true
    }

    fun checkInitialized() {
        check(initialized) { "generateNewId() has not been called" }
    }
}
