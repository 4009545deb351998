// Stand-in for the ad SDK's unified ad callback.
package io.bidmachine.unified

interface f {
    fun onAdClicked()
}
