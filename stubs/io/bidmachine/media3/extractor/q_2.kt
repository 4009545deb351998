// Stand-in for the media player's unseekable seek map with its duration.
package io.bidmachine.media3.extractor

class q_2(val durationUs: Long)
