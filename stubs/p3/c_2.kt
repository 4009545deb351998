// Stand-in for an outside library's key lookup; null means the key is absent.
package p3

interface c_2 {
    fun g(key: m3.g): Any?
}
