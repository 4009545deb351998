// Stand-in for the ad SDK's dialog parameters.
package io.bidmachine.rendering.model

class X_2
