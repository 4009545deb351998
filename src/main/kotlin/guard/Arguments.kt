package guard

/** Argument checks. */
object Arguments {
    /** Returns [arg], or throws NullPointerException with [message] when it is null. */
    @JvmStatic
    fun <T> checkNotNull(arg: T?, message: String): T = arg ?: throw NullPointerException(message)
}
