// Stand-in for the ad SDK's banner ad callback.
package io.bidmachine

import io.bidmachine.iab.mraid.x_2

interface k0 : io.bidmachine.unified.f {
    fun N(view: x_2)
}
