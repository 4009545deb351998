// Stand-in for the ad SDK's cached-response status.
package io.bidmachine

enum class p0 {
    Idle,
    Busy,
}
