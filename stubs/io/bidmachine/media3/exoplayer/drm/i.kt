// Stand-in for the media player's DRM session manager with its shared instance.
package io.bidmachine.media3.exoplayer.drm

class i {
    companion object {
        @JvmField
        val a = i()
    }
}
