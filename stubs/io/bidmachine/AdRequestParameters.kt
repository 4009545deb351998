// Stand-in for the ad SDK's request parameters; parameters match when they are equal.
package io.bidmachine

data class AdRequestParameters(private val adsType: AdsType) {
    fun isParametersMatched(other: AdRequestParameters): Boolean = this == other

    fun getAdsType(): AdsType = adsType
}
