package local

import java.util.TreeSet

/** A mutation queue's document references, sorted by key and then batch id. */
class MutationQueue {
    val batchesByKey = RefSet()

    /** The sorted references; [iteratorFrom] walks them from a given reference on. */
    class RefSet : TreeSet<DocumentReference>() {
        fun iteratorFrom(from: DocumentReference): RefIterator = RefIterator(tailSet(from, true).iterator())
    }

    class RefIterator(val inner: Iterator<DocumentReference>) : Iterator<DocumentReference> {
        override fun hasNext(): Boolean = inner.hasNext()

        override fun next(): DocumentReference = inner.next()
    }
}
