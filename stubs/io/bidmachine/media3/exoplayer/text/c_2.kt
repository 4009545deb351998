// Stand-in for the media player's subtitle decoder factory contract.
package io.bidmachine.media3.exoplayer.text

interface c_2
