// Stand-in for the app framework's method-channel call handler.
package channel

interface CallHandler {
    fun onMethodCall(call: IncomingCall, result: CallResult)
}
