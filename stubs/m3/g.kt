// Stand-in for an outside library's lookup key.
package m3

class g
