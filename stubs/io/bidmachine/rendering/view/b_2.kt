// Stand-in for the ad SDK's rendering view helper and its shared value.
package io.bidmachine.rendering.view

class b_2 {
    companion object {
        @JvmField
        var c: Any? = null
    }
}
