// Stand-in for the analytics connector's events receiver.
package N7

interface i {
    fun c(events: String?)
}
