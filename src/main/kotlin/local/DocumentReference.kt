package local

import model.DocumentKey

/** A reference from a batch or target [id] to a document [key]; ordered by key, then by id. */
class DocumentReference(val key: DocumentKey, val id: Int) : Comparable<DocumentReference> {
    override fun compareTo(other: DocumentReference): Int {
        val byKey = key.compareTo(other.key)
        return if (byKey != 0) byKey else id.compareTo(other.id)
    }
}
