package crypto

import java.security.InvalidAlgorithmParameterException

/** Key-size rules. */
object KeyChecks {
    /** AES keys must be 16 or 32 bytes; any other size throws. */
    @JvmStatic
    fun validateAesKeySize(sizeInBytes: Int) {
        if (sizeInBytes != 16 && sizeInBytes != 32) {
            throw InvalidAlgorithmParameterException("AES key size must be 16 or 32 bytes, not $sizeInBytes")
        }
    }
}
