// Stand-in for the crypto library's pseudo-random function contract.
package prf

import java.security.GeneralSecurityException

interface PseudoRandomFunction {
    /** The function of [offset], [pos] bytes long. */
    @Throws(GeneralSecurityException::class)
    fun compute(pos: Int, offset: ByteArray): ByteArray
}
