package app.sync

/** Owner of the `createSegment` reference; reading [SEGMENT_SIZE] initializes it. */
object SemaphoreSupport {
    /** Number of cells in one semaphore segment. */
    @JvmField
    val SEGMENT_SIZE: Int = 16
}
