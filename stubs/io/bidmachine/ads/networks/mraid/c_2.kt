// Stand-in for the ad SDK's second adapter from a URL opener's result to the IAB click callback.
package io.bidmachine.ads.networks.mraid

import io.bidmachine.iab.utils.n_2

class c_2(val callback: n_2, val kind: Int)
