// Stand-in for the media player's subtitle: event times and the cues at a time.
package io.bidmachine.media3.extractor.text

interface d_2 {
    fun getNextEventTimeIndex(timeUs: Long): Int

    fun getEventTimeCount(): Int

    fun getEventTime(index: Int): Long

    fun getCues(timeUs: Long): List<*>
}
