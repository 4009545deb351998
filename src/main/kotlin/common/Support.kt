package common

/** Null checks and the byte XORs used by the CMAC computation. */
object Support {
    /** Returns [reference], or throws NullPointerException with [errorMessage] when it is null. */
    @JvmStatic
    fun <T> checkNotNull(reference: T?, errorMessage: Any?): T =
        reference ?: throw NullPointerException(errorMessage.toString())

    /** `length` bytes of `a[aOffset + i] xor b[bOffset + i]`; a range past either array throws. */
    @JvmStatic
    fun xorRange(aOffset: Int, bOffset: Int, length: Int, a: ByteArray, b: ByteArray): ByteArray =
        ByteArray(length) { (a[aOffset + it].toInt() xor b[bOffset + it].toInt()).toByte() }

    /** Element-wise XOR of two arrays of the same length. */
    @JvmStatic
    fun xor(a: ByteArray, b: ByteArray): ByteArray {
        if (a.size != b.size) throw IllegalArgumentException("arrays differ in length: ${a.size} and ${b.size}")
        return xorRange(0, 0, a.size, a, b)
    }
}
