package cmac

/** Block arithmetic of the CMAC subkey derivation. */
object Blocks {
    /**
     * Doubles a 16-byte block in GF(2^128): shifts it left by one bit and, when the top bit was
     * set, XORs the last byte with 0x87. Returns a new array.
     */
    @JvmStatic
    fun doubleBlock(block: ByteArray): ByteArray {
        val result = ByteArray(16)
        for (i in 0 until 15) {
            result[i] = ((block[i].toInt() shl 1) or ((block[i + 1].toInt() and 0xff) ushr 7)).toByte()
        }
        val carry = if (block[0].toInt() and 0x80 != 0) 0x87 else 0
        result[15] = ((block[15].toInt() shl 1) xor carry).toByte()
        return result
    }
}
