// Stand-in for the ad SDK's ad process callback.
package io.bidmachine

interface AdProcessCallback {
    fun processShowFail(error: io.bidmachine.utils.a_2)

    fun processShown()
}
