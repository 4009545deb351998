// Stand-in for the IAB rendering library's MRAID view listener (first half of its events).
package io.bidmachine.iab.mraid

import io.bidmachine.iab.b_2
import io.bidmachine.iab.utils.n_2
import io.bidmachine.rendering.model.X_2

interface y_2 {
    fun c(mraidView: x_2)

    fun j(mraidView: x_2)

    fun l(mraidView: x_2, url: String)

    fun p(mraidView: x_2, error: b_2?)

    fun q(mraidView: x_2, url: String, iabClickCallback: n_2)

    fun s(mraidView: x_2, dialogParams: X_2?)

    fun w(mraidView: x_2)
}
