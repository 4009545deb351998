// Stand-in for the media player's extractor output.
package io.bidmachine.media3.exoplayer.source

interface Q_2
