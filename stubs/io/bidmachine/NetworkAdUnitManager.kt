// Stand-in for the ad SDK's network ad unit manager.
package io.bidmachine

interface NetworkAdUnitManager {
    fun notifyNetworkAuctionResult(unit: NetworkAdUnit?)

    fun notifyNetworkClearAuction()
}
