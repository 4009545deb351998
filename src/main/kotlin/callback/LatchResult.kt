package callback

import java.util.concurrent.CountDownLatch

/** A method-call reply that counts [latch] down once the other side answers, whatever the answer. */
class LatchResult(private val latch: CountDownLatch, val kind: Int) : reply.MethodReply {
    override fun success(result: Any?) {
        latch.countDown()
    }

    override fun notImplemented() {
        latch.countDown()
    }
}
