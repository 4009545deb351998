// Stand-in for the app framework's method-call reply.
package reply

import channel.CallResult

interface MethodReply : CallResult {
    fun success(result: Any?)

    fun notImplemented()
}
