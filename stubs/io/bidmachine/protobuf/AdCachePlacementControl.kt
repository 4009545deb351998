// Stand-in for the ad SDK's protocol message with a placement's cache limits.
package io.bidmachine.protobuf

class AdCachePlacementControl(private val maxRetainCount: Int, private val maxCacheSize: Int) {
    fun getMaxRetainCount(): Int = maxRetainCount

    fun getMaxCacheSize(): Int = maxCacheSize
}
