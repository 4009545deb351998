// Stand-in for the ad SDK's lazily built log message: its kind and the value it describes.
package io.bidmachine

class c_2(val kind: Int, val value: Any?)
