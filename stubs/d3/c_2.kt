// Stand-in for the SDK object that holds the settings directory (c) and, as a request controller,
// the unit manager (d), the weakly held target (e), two stop flags (f, g_2), its listener (s) and
// its finish step (p). Tests set the fields and override s and p.
package d3

open class c_2 {
    var c: Any? = null
    var d: Any? = null
    var e: Any? = null
    var f: Any? = null
    var g_2: Any? = null

    /** The request listener, or null when there is none. */
    open fun s(): Any? = null

    /** Finishes the request. */
    open fun p() {}
}
