/*
 * Checks that SegmentCreator and SegmentCreatorAlt build linked Segment objects alike, and that
 * wrong argument types fail with ClassCastException instead of being converted.
 */
package app.sync

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class SegmentCreatorTest {
    /**
     * 3.9 yields id 3, the fraction dropped on the way to Long; a new segment starts with 0
     * pointers and links to the given previous one.
     */
    private fun check(create: (Any?, Any?) -> Any?) {
        val first = create(3.9, null) as Segment
        assertEquals(3L, first.id)
        assertNull(first.prev)
        assertEquals(0, first.pointers)
        val second = create(5, first) as Segment
        assertEquals(5L, second.id)
        assertSame(first, second.prev)
    }

    @Test
    fun createsSegments() = check(SegmentCreator.INSTANCE)

    @Test
    fun altCreatesSegments() = check(SegmentCreatorAlt.INSTANCE)

    @Test(expected = ClassCastException::class)
    fun rejectsAnIdThatIsNoNumber() {
        SegmentCreator.INSTANCE.invoke("x", null)
    }

    @Test(expected = ClassCastException::class)
    fun rejectsAPreviousThatIsNoSegment() {
        SegmentCreatorAlt.INSTANCE.invoke(1, "y")
    }
}
