package model

/** The identity of a document: its path. Keys compare by value and sort by path. */
data class DocumentKey(val path: String) : Comparable<DocumentKey> {
    override fun compareTo(other: DocumentKey): Int = path.compareTo(other.path)
}
