package strings

/** Builds `SimpleClassName{name=value, name=value}` strings. */
object ToStringHelpers {
    @JvmStatic
    fun toStringHelper(self: Any): Helper = Helper(self.javaClass.simpleName)

    /** Collects name-value pairs in the order they are added; note the value comes first. */
    class Helper(private val className: String) {
        private val parts = ArrayList<String>()

        fun add(value: Any?, name: String): Helper {
            parts.add("$name=$value")
            return this
        }

        override fun toString(): String = parts.joinToString(", ", "$className{", "}")
    }
}
