// Stand-in for the ad SDK's ad type (banner, interstitial, ...), known by its name.
package io.bidmachine

class AdsType(private val name: String) {
    fun getName(): String = name
}
