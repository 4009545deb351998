// Stand-in for the media player's small function objects, chosen by kind; each maps a value to its
// class's simple name (kind 15 names extractors for error messages).
package io.bidmachine.media3.exoplayer.analytics

class e_2(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = value?.javaClass?.simpleName
}
