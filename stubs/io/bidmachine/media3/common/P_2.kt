// Stand-in for the media player's track group.
package io.bidmachine.media3.common

class P_2
