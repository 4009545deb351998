// Stand-in for the ad SDK's auction response: its parameters, price, cacheability and winner, with
// the status, expiry and release it is given.
package io.bidmachine

open class AdResponse(
    private val adRequestParameters: AdRequestParameters,
    private val price: Double,
    private val cacheable: Boolean = true,
    private val winner: NetworkAdUnit? = null,
) {
    private var status = p0.Idle

    /** Whether [notifyExpired] marked it expired. */
    var expired = false
        private set

    /** Whether [release] ran. */
    var released = false
        private set

    open fun setStatus(status: p0) {
        this.status = status
    }

    open fun getStatus(): p0 = status

    open fun canCache(): Boolean = cacheable

    open fun getAdRequestParameters(): AdRequestParameters = adRequestParameters

    open fun getPrice(): Double = price

    open fun notifyExpired(expired: Boolean) {
        this.expired = expired
    }

    open fun release() {
        released = true
    }

    open fun getWinnerNetworkAdUnit(): NetworkAdUnit? = winner
}
