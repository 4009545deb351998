// Stand-in for the media player's "unrecognized input format" error.
package io.bidmachine.media3.exoplayer.source

import java.io.IOException

class i0_2(
    message: String?,
    cause: Throwable?,
    val contentIsMalformed: Boolean,
    val dataType: Int
) : IOException(message, cause)
