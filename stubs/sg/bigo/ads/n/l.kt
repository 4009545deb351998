// Stand-in for the crypto library's FIPS-compatibility check.
package sg.bigo.ads.n

object l {
    /** When set, only FIPS algorithms may be used. */
    @JvmField
    var fipsOnly = false

    /** Whether an algorithm of this compatibility class may be used. */
    @JvmStatic
    fun a(level: Int): Boolean = !fipsOnly
}
