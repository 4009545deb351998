// Stand-in for the media player's DRM source description.
package Z8

class a_2
