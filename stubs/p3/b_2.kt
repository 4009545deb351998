// Stand-in for an outside library's fold step over lookup keys.
package p3

interface b_2 {
    fun g(key: m3.g, ignored: Any?, count: Any?): Any?
}
