package app.sync

import functions.TwoArgFunction

class SegmentCreator(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    kotlin.jvm.internal.j(arity, owner, name, signature, flags), TwoArgFunction {

    /**
     * Casts throw unless p1 is a Number and p2 a Segment or null. toLong truncates the id, so 3.9
     * becomes 3, and the last argument is always 0.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val id = (p1 as Number).toLong()
        val bytesToWrite = p2 as Segment?
        SemaphoreSupport.SETTING // read only so that SemaphoreSupport is initialized
        return Segment(
            id,
            bytesToWrite,
            0
        )
    }

    companion object {
        @JvmField
        val INSTANCE = SegmentCreator(
            2,
            SemaphoreSupport::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }
}
