// Stand-in for the media player's default-display listener.
package androidx.media3.extractor.flac

import android.view.Display

interface a_2 {
    fun onDefaultDisplayChanged(display: Display?)
}
