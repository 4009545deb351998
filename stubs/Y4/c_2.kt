// Stand-in for the media player's small helper object chosen by kind.
package Y4

class c_2(val kind: Int)
