// Stand-in for the app framework's method channel to the script side: it keeps every call it sends.
package channel

open class ChannelHandle(@JvmField val handler: CallHandler) {
    /** The calls sent, in order: method, arguments and reply callback. */
    @JvmField
    val sent = ArrayList<Triple<String, Any?, CallResult?>>()

    open fun invokeMethod(method: String, arguments: Any?, callback: CallResult?) {
        sent.add(Triple(method, arguments, callback))
    }
}
