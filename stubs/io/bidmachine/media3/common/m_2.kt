// Stand-in for the media player's format builder.
package io.bidmachine.media3.common

class m_2 {
    /** Container MIME type. */
    @JvmField var l: String? = null
    /** Sample MIME type. */
    @JvmField var m: String? = null
    /** Subsample offset; no real offset is Long.MAX_VALUE. */
    @JvmField var r: Long = Long.MAX_VALUE
}
