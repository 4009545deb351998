package D

/** A fixed set of [size] flags, all clear at first; [f] sets one and nothing clears them. */
class k(size: Int) {
    /** The flags, readable by index. */
    val flags = BooleanArray(size)

    /** Sets flag [index]. */
    fun f(index: Int) {
        flags[index] = true
    }
}
