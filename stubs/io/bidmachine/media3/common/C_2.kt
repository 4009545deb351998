// Stand-in for the media player's MIME-type helpers.
package io.bidmachine.media3.common

object C_2 {
    /** Whether [mimeType] is an image type. */
    @JvmStatic
    fun m(mimeType: String?): Boolean = mimeType?.startsWith("image/") == true

    /** Normalises a MIME type; this stand-in keeps it as given. */
    @JvmStatic
    fun p(mimeType: String?): String? = mimeType
}
