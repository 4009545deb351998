// Stand-in for the media player's audio sink.
package io.bidmachine.media3.exoplayer.audio

open class t_2
