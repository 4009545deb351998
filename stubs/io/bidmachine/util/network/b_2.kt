// Stand-in for the ad SDK's network request failure callback.
package io.bidmachine.util.network

interface b_2 {
    fun u(error: a_2)
}
