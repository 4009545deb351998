// Stand-in for the media player's extractors factory.
package io.bidmachine.media3.extractor

import android.net.Uri

fun interface p_2 {
    fun createExtractors(uri: Uri?, responseHeaders: Map<String, List<String>>?): Array<m_2>
}
