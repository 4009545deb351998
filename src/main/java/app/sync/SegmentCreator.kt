/*
 * A two-argument function object that builds a new Segment from an id and an optional predecessor.
 * Its shared INSTANCE describes itself as SemaphoreSupport.createSegment with arity 2.
 */
package app.sync

class SegmentCreator(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    kotlin.jvm.internal.FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any Number is accepted, so an Int 3 becomes id 3L; anything else throws
        // ClassCastException.
        val id = (p1 as Number).toLong()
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
        val INSTANCE = SegmentCreator(
            2,
            SemaphoreSupport::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }
}
