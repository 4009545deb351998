package B1

/**
 * A growable list of longs (the Matroska cue times and positions). [marker] is kept as given;
 * [capacity] is the starting room, doubled whenever [c] runs out of it.
 */
class f(val marker: Byte, capacity: Int) {
    private var values = LongArray(capacity)

    /** Number of values appended so far. */
    var size: Int = 0
        private set

    /** Appends [value]. */
    fun c(value: Long) {
        if (size == values.size) {
            values = values.copyOf(maxOf(values.size * 2, 1))
        }
        values[size++] = value
    }

    /** The value at [index]; throws IndexOutOfBoundsException past [size]. */
    operator fun get(index: Int): Long {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("$index of $size")
        return values[index]
    }
}
