// Stand-in for the crypto library's pseudo-random function contract.
package prf

import java.security.GeneralSecurityException

interface PseudoRandomFunction {
    /** The function of [data], [outputLength] bytes long. */
    @Throws(GeneralSecurityException::class)
    fun compute(outputLength: Int, data: ByteArray): ByteArray
}
