// Stand-in for the ad SDK's click callback that joins the ad callback and the IAB click callback.
package io.bidmachine.utils

import io.bidmachine.iab.utils.n_2
import io.bidmachine.unified.f

class d_2(val callback: f, val iabClickCallback: n_2)
