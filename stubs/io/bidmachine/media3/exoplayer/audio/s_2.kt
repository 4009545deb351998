// Stand-in for the media player's audio-sink listener bound to its owner.
package io.bidmachine.media3.exoplayer.audio

import app.firebase.TaskHolder

class s_2(@JvmField val owner: TaskHolder)
