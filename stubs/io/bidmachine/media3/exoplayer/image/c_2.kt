// Stand-in for the media player's image decoder factory contract.
package io.bidmachine.media3.exoplayer.image

interface c_2
