// Stand-in for the media player's immutable format, built from a format builder.
package io.bidmachine.media3.common

class n_2(builder: m_2) {
    @JvmField val l: String? = builder.l
    @JvmField val m: String? = builder.m
    /** Sample MIME type. */
    val n: String? get() = m
    @JvmField val s: Long = builder.r

    /** A new builder carrying this format's values. */
    fun a(): m_2 = m_2().also { it.l = l; it.m = m; it.r = s }
}
