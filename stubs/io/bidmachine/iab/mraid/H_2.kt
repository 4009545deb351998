// Stand-in for the IAB rendering library's MRAID view listener (second half of its events).
package io.bidmachine.iab.mraid

import io.bidmachine.iab.b_2
import io.bidmachine.iab.utils.n_2

interface H_2 {
    fun A(mraidView: x_2, error: b_2?)

    fun B(mraidView: x_2, url: String, iabClickCallback: n_2)

    fun C(mraidView: x_2, error: b_2?)

    fun F(mraidView: x_2)

    fun G(mraidView: x_2, url: String, iabClickCallback: n_2)
}
