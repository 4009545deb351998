package app.sync

/** Owner of the `createSegment` reference; reading [SETTING] initializes it. */
object SemaphoreSupport {
    /** Number of cells in one semaphore segment. */
    @JvmField
    val SETTING: Int = 16
}
