package collect

/** Argument checks and element-wise transforms for collections. */
object CollectChecks {
    /** Returns [value], or throws IllegalArgumentException when it is negative. */
    @JvmStatic
    fun checkNonnegative(value: Int, name: String): Int {
        require(value >= 0) { "$name cannot be negative but was: $value" }
        return value
    }

    /** The results of [function] applied to each element of [list], in order. */
    @JvmStatic
    fun transform(list: List<*>, function: (Any?) -> Any?): List<Any?> = list.map(function)
}
