// Stand-in for the app framework's incoming method call.
package channel

class IncomingCall(val method: String?, val arguments: Any? = null)
