package text

/** Joins the string forms of parts with a separator. */
class ListJoiner(private val separator: String) {
    fun join(parts: Iterable<*>): String = parts.joinToString(separator)
}
