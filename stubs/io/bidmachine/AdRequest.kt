// Stand-in for the ad SDK's ad request: it keeps the auction URL, response and error it is given.
package io.bidmachine

import io.bidmachine.utils.a_2

open class AdRequest {
    @JvmField var auctionUrl: String? = null
    @JvmField var response: AdResponse? = null
    @JvmField var error: a_2? = null
    @JvmField var failedRequestId: Any? = null

    open fun processApiRequestFail(error: a_2) {
        this.error = error
    }

    open fun processApiRequestSuccess(response: AdResponse) {
        this.response = response
    }

    open fun processApiRequestLoadedFail(requestId: Any?, error: a_2) {
        failedRequestId = requestId
        this.error = error
    }

    open fun setAuctionUrl(url: String?) {
        auctionUrl = url
    }
}
