// Stand-in for the media player's loading source.
package io.bidmachine.media3.exoplayer.source

interface c0_2
