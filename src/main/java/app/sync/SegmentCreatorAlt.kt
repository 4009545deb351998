/*
 * Wraps Segment construction as a Function2 whose single shared INSTANCE reports the name
 * createSegment on SemaphoreSupport. Its invoke casts both arguments and passes 0 as the third
 * Segment argument.
 */
package app.sync

class SegmentCreatorAlt(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    kotlin.jvm.internal.FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val id = (p1 as Number).toLong()
        // A null p2 is allowed and is passed on as prev; a value that is not a Segment throws
        // ClassCastException.
        val prev = p2 as Segment?
        SemaphoreSupport.SEGMENT_SIZE // read only so that SemaphoreSupport is initialized
        return Segment(
            id,
            prev,
            0
        )
    }

    companion object {
        @JvmField
        val INSTANCE = SegmentCreatorAlt(
            2,
            SemaphoreSupport::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }
}
