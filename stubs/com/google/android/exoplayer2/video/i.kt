// Stand-in for the media player's display helper contract: register and unregister a listener.
package com.google.android.exoplayer2.video

import androidx.media3.extractor.flac.a_2

interface i {
    fun a()

    fun b(listener: a_2)
}
