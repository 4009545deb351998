// Stand-in for the media player's DRM session manager built from a source.
package io.bidmachine.media3.exoplayer.drm

class b_2
