// Stand-in for the media player's Matroska track: plain fields the element handlers fill.
package io.bidmachine.media3.extractor.mkv

import io.bidmachine.media3.extractor.G_2

/**
 * All fields start at 0, false or null, whereas the player's Matroska track defaults many, such as
 * sample rate and language, otherwise.
 */
class b_2 {
    @JvmField var a: Any? = null
    @JvmField var c: String? = null
    @JvmField var d = 0
    @JvmField var e = 0
    @JvmField var f = 0
    @JvmField var g = 0
    @JvmField var h = 0
    @JvmField var i = false
    @JvmField var j: ByteArray? = null
    @JvmField var k: G_2? = null
    @JvmField var l: ByteArray? = null
    @JvmField var n = 0
    @JvmField var o = 0
    @JvmField var p = 0
    @JvmField var q = 0
    @JvmField var r = 0
    @JvmField var s = 0
    @JvmField var t = 0
    @JvmField var u = 0f
    @JvmField var v = 0f
    @JvmField var w = 0f
    @JvmField var x: ByteArray? = null
    @JvmField var y = 0
    @JvmField var z = false
    @JvmField var A = 0
    @JvmField var B = 0
    @JvmField var C = 0
    @JvmField var D = 0
    @JvmField var E = 0
    @JvmField var F = 0f
    @JvmField var G = 0f
    @JvmField var H = 0f
    @JvmField var I = 0f
    @JvmField var J = 0f
    @JvmField var K = 0f
    @JvmField var L = 0f
    @JvmField var M = 0f
    @JvmField var N = 0f
    @JvmField var O = 0f
    @JvmField var P: ByteArray? = null
    @JvmField var Q = 0
    @JvmField var R = 0
    @JvmField var S = 0
    @JvmField var T = 0L
    @JvmField var U = 0L
    @JvmField var W = false
    @JvmField var X = false
    @JvmField var Y: String? = null
    @JvmField var Z: Any? = null
}
