// Stand-in for the ad SDK's open-measurement tracker; only its Factory is looked up.
package com.vungle.ads.internal.omsdk

class OMTracker {
    /** Stand-in for the factory of open-measurement trackers that the service locator hands out. */
    class Factory
}
