package app.sync

/** A semaphore segment: its id, the segment before it and its pointer count. */
class Segment(val id: Long, val prev: Segment?, val pointers: Int)
