// Stand-in for the media player's track encryption data.
package io.bidmachine.media3.extractor

class G_2(val mode: Int, val key: ByteArray, val encryptedBlocks: Int, val clearBlocks: Int)
