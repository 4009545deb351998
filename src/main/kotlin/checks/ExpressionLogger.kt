package checks

/** Internal consistency checks. */
object ExpressionLogger {
    /** Throws AssertionError with [message] when [condition] is false. */
    @JvmStatic
    fun hardAssert(condition: Boolean, message: String) {
        if (!condition) throw AssertionError(message)
    }
}
