package shared

import model.DocumentKey

/** A set of (document key, id) references, looked up by key or by id. */
class KeyReferences {
    private val byId = HashMap<Int, MutableSet<DocumentKey>>()

    fun addReference(key: DocumentKey, id: Int) {
        byId.getOrPut(id) { LinkedHashSet() }.add(key)
    }

    fun containsKey(key: DocumentKey): Boolean = byId.values.any { key in it }

    /** The keys referenced by [id], in the order they were added. */
    fun referencesForId(id: Int): Iterable<DocumentKey> = byId[id]?.toList() ?: emptyList()

    fun removeReferencesForId(id: Int) {
        byId.remove(id)
    }
}
