// Stand-in for the media player's silence-skipping audio processor.
package io.bidmachine.media3.exoplayer.audio

import io.bidmachine.media3.common.audio.f

class x_2 : f
