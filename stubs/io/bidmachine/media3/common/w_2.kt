// Stand-in for the media player's media item and its playback properties (b).
package io.bidmachine.media3.common

class w_2(val b: Any?)
