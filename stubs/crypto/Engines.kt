// Stand-in for the crypto library's engine factories; CIPHER hands out ciphers from the default providers.
package crypto

import javax.crypto.Cipher

class Engines(@JvmField val policy: Policy) {
    fun interface Policy {
        fun getInstance(algorithm: String): Any
    }

    companion object {
        @JvmField
        val CIPHER = Engines(Policy { Cipher.getInstance(it) })
    }
}
