// Stand-in for the ad SDK's request listener: the auction URL, the request id and the request.
package io.bidmachine

class g(val a: String?, val b: Any?, val c: AdRequest)
