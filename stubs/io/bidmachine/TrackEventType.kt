// Stand-in for the ad SDK's tracking event types, each with its action value.
package io.bidmachine

enum class TrackEventType(val actionValue: Int) {
    IMPRESSION(1),
    CLICK(2)
}
