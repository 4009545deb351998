// Stand-in for the ad SDK's event tracker.
package io.bidmachine.tracking

class d_2
