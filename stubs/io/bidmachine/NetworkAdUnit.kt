// Stand-in for the ad SDK's network ad unit.
package io.bidmachine

class NetworkAdUnit
