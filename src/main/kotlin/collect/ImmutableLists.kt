package collect

import java.util.Collections

/** Read-only list views and copies. */
object ImmutableLists {
    /** A fixed-size list view of [array]. */
    @JvmStatic
    fun asList(array: Array<out Any?>): List<Any?> = array.asList()

    /** An unmodifiable copy of [items], in their iteration order. */
    @JvmStatic
    fun copyOf(items: Collection<*>): List<Any?> = Collections.unmodifiableList(ArrayList<Any?>(items))
}
