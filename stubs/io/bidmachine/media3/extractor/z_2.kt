// Stand-in for the media player's small extractor helper chosen by kind.
package io.bidmachine.media3.extractor

class z_2(val kind: Int)
