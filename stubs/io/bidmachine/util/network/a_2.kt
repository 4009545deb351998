// Stand-in for the ad SDK's network error.
package io.bidmachine.util.network

class a_2
