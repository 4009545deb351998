package collect

/** Collects items in order and builds an unmodifiable list of them. */
class ListBuilder(expectedSize: Int) {
    private val items = ArrayList<Any?>(expectedSize)

    fun addAll(items: Iterable<*>) {
        this.items.addAll(items)
    }

    fun build(): List<Any?> = ImmutableLists.copyOf(items)
}
